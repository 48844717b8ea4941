/*
 * Static helper for code that needs the signed-in User without taking it as a parameter.
 */
package ir.velmerex.water.config;

import ir.velmerex.water.model.User;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public final class SecurityUtil {
    private SecurityUtil() {
    }

    /**
     * The User that JwtAuthenticationFilter put into the security context, or null when nobody is
     * logged in.
     */
    public static User getCurrentUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Also answers null when the principal is something other than a User, such as the
        // anonymous token's string principal.
        return authentication != null && authentication.getPrincipal() instanceof User user ? user : null;
    }
}
