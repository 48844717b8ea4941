/*
 * Application roles, each mapped to one Spring Security authority, e.g. ADMIN to ROLE_ADMIN.
 */
package ir.velmerex.water.model;

import java.util.List;

import org.springframework.security.core.authority.SimpleGrantedAuthority;

public enum Role {
    ADMIN,
    USER;

    public List<SimpleGrantedAuthority> getAuthorities() {
        return List.of(new SimpleGrantedAuthority("ROLE_" + this.name()));
    }
}
