/*
 * Shared names: the database schema used in each entity's table mapping, and a user table name.
 */
package ir.velmerex.water.model;

public interface Schema {
    String SCHEMA_NAME="water";
    String TABLE_USER="application_users";
}
