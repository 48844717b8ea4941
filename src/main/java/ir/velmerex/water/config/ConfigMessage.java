/*
 * Exposes the application's MessageSource as a MessageSourceAccessor bean, so other beans can
 * resolve message codes without passing a Locale each time.
 */
package ir.velmerex.water.config;

import lombok.RequiredArgsConstructor;

import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ConfigMessage {

    @Bean
    public MessageSourceAccessor messageSourceAccessor(MessageSource messageSource) {
        return new MessageSourceAccessor(messageSource);
    }
}
