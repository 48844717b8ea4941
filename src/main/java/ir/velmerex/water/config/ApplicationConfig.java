/*
 * Wires Spring Security's user lookup to the user table: userDetailsService resolves a phone
 * number to a User, and authenticationProvider wraps that lookup in a DaoAuthenticationProvider.
 * JwtAuthenticationFilter calls the same lookup with the subject of each token.
 */
package ir.velmerex.water.config;

import ir.velmerex.water.repository.UserRepository;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

@Configuration
public class ApplicationConfig {

    /**
     * Users are looked up by phone number, the user name of the JWT.
     */
    @Bean
    public UserDetailsService userDetailsService(UserRepository userRepository) {
        // An unknown number throws UsernameNotFoundException carrying that number, which
        // JwtAuthenticationFilter catches so the request stays anonymous.
        return phoneNumber -> userRepository.findByPhoneNumber(phoneNumber)
                .orElseThrow(() -> new UsernameNotFoundException(phoneNumber));
    }

    @Bean
    public AuthenticationProvider authenticationProvider(UserDetailsService userDetailsService) {
        return new DaoAuthenticationProvider(userDetailsService);
    }
}
