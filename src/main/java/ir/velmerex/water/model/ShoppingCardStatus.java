/*
 * Cart states, stored by name in ShoppingCard; READY is the only one.
 */
package ir.velmerex.water.model;

public enum ShoppingCardStatus {
    READY
}
