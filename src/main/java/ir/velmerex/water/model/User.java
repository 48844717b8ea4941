/*
 * Stored user that also serves as the Spring Security principal. getUsername gives the phone
 * number, which JwtService writes as the token subject and ApplicationConfig's lookup searches by.
 * getAuthorities comes from the role.
 */
package ir.velmerex.water.model;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import java.util.Collection;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * The principal of every authenticated request. Users sign in by SMS code, so there is no
 * password; the phone number is the user name.
 */
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(name = Schema.TABLE_USER, schema = Schema.SCHEMA_NAME)
public class User extends BaseEntity implements UserDetails {
    private String name;
    private String email;
    private String phoneNumber;
    @Enumerated(EnumType.STRING)
    private Role role;

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Needs a role; every User that AuthenticationService builds gets Role.USER.
        return role.getAuthorities();
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getUsername() {
        // Same value as phoneNumber, so after a user's number changes, earlier tokens name a
        // number the lookup may not find, and the filter then leaves the request anonymous.
        return phoneNumber;
    }
}
