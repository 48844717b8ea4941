/*
 * Builds a stateless security filter chain and turns on method security, so the class-level
 * @PreAuthorize rules on the admin controllers are enforced. Each request gets CORS handling, then
 * the JWT filter, which runs before Spring's username/password filter, then the URL rules below.
 * Paths not opened there need an authenticated user, and admin paths also need ROLE_ADMIN through
 * their controllers.
 */
package ir.velmerex.water.config;

import java.util.Arrays;
import java.util.Collections;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.cors.CorsConfiguration;

@Configuration
@EnableWebSecurity
@EnableMethodSecurity
@RequiredArgsConstructor
public class SecurityConfiguration {

    private final JwtAuthenticationFilter jwtAuthFilter;
    private final AuthenticationProvider authenticationProvider;

    /**
     * These patterns are opened only for POST, because the rule below passes HttpMethod.POST; a
     * GET or DELETE on a /users path still needs authentication. The second pattern is already
     * covered by the first.
     */
    private static final String[] WHITE_LIST_URL = {
            "/users/**",
            "/users/register"
    };

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        return http
                .csrf(csrf -> csrf.disable())
                .cors().configurationSource(request -> {
                    // A new configuration is built for every request. It allows any origin and any
                    // header but only the four listed methods, so a method such as PATCH is not
                    // allowed by CORS.
                    CorsConfiguration corsConfiguration = new CorsConfiguration();
                    corsConfiguration.setAllowedOrigins(Collections.singletonList("*")); // Change the allowed origins as per your requirement
                    corsConfiguration.setAllowedMethods(Arrays.asList("GET", "POST", "DELETE", "PUT"));
                    corsConfiguration.setAllowedHeaders(Collections.singletonList("*"));
                    return corsConfiguration;
                }).and()
                .authorizeHttpRequests(authorize -> {
                    // Rules are checked in order and the first match wins, so anyRequest must stay
                    // last; a rule added after it is never reached. Example: GET /products/3
                    // matches the second rule and is public, while GET /orders falls through to
                    // anyRequest and needs a valid token.
                    authorize.requestMatchers(HttpMethod.POST, WHITE_LIST_URL).permitAll()
                            .requestMatchers("/products/**").permitAll()
                            .requestMatchers("/categories/**").permitAll()
                            .requestMatchers("/blogs/**").permitAll()
                            .requestMatchers("/sitemaps/**").permitAll()
                            .requestMatchers("/comments/**").permitAll()
                            .requestMatchers("/user/factor/**").permitAll()
                            .requestMatchers("/payment/**").permitAll()
                            .requestMatchers("/error").permitAll()
                            .anyRequest()
                            .authenticated();
                })
                .sessionManagement(session -> session
                        .sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .authenticationProvider(authenticationProvider)
                .addFilterBefore(jwtAuthFilter, UsernamePasswordAuthenticationFilter.class)
                .logout(logout ->
                {
                    // The custom success handler only clears the current thread's security
                    // context; it writes no body and sends no redirect.
                    logout.logoutUrl("/api/v1/auth/logout")
                            .logoutSuccessHandler((request, response, authentication) -> SecurityContextHolder.clearContext());
                }).build();
    }

}
