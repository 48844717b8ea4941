/*
 * Runs once per request ahead of the controllers. It takes the text after the Bearer prefix and
 * asks JwtService for its subject. It then loads that phone number's User through
 * UserDetailsService and stores the User as an authenticated principal with the role's
 * authorities. SecurityUtil.getCurrentUser later reads that principal back from the same security
 * context.
 */
package ir.velmerex.water.config;

import io.jsonwebtoken.JwtException;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpHeaders;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Reads "Authorization: Bearer <token>" and puts the User it names into the security context. A
 * missing, invalid or expired token leaves the request anonymous.
 */
@Component
@RequiredArgsConstructor
public class JwtAuthenticationFilter extends OncePerRequestFilter {
    /**
     * The prefix is matched case-sensitively and with its trailing space, so a header of "bearer
     * x" leaves the request anonymous.
     */
    private static final String BEARER = "Bearer ";

    private final JwtService jwtService;
    private final UserDetailsService userDetailsService;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        String header = request.getHeader(HttpHeaders.AUTHORIZATION);
        if (header != null && header.startsWith(BEARER)) {
            try {
                UserDetails user = userDetailsService.loadUserByUsername(jwtService.extractUsername(header.substring(BEARER.length())));
                // The credentials are null because the token has already been verified; the
                // three-argument constructor marks the result as authenticated.
                SecurityContextHolder.getContext().setAuthentication(
                        new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
            } catch (JwtException | UsernameNotFoundException ignored) {
                // the request goes on as anonymous
            }
        }
        // Every path reaches this call, so a bad token never ends the request here; refusing
        // anonymous callers is left to the rest of the chain, which the tests see as 403.
        filterChain.doFilter(request, response);
    }
}
