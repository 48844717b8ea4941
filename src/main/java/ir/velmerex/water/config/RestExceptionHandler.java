/*
 * Turns exceptions thrown by any controller into 400 answers with a small JSON map, which the
 * tests read as $.key and $.message.
 */
package ir.velmerex.water.config;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Rule and validation failures answer 400 with their text from messages.properties.
 */
@RestControllerAdvice
@RequiredArgsConstructor
public class RestExceptionHandler {
    private final MessageSourceAccessor messageSourceAccessor;

    @ExceptionHandler(RuleException.class)
    public ResponseEntity<Map<String, String>> handleRule(RuleException exception) {
        ErrorMessage error = exception.getErrorMessage();
        // Resolves the key with its arguments; when messages.properties has no such key, the key
        // itself becomes the message, so the answer always has text.
        String message = messageSourceAccessor.getMessage(error.getKey(), error.getArgs(), error.getKey());
        return ResponseEntity.badRequest().body(Map.of("key", error.getKey(), "message", message));
    }

    /**
     * Bean validation of a JSON body or a form; the constraint's message is already resolved.
     */
    @ExceptionHandler(BindException.class)
    public ResponseEntity<Map<String, String>> handleValidation(BindException exception) {
        // Only the first error is reported, so with several broken fields the client sees one
        // message, for example "City must not be blank".
        return ResponseEntity.badRequest().body(Map.of("message", exception.getAllErrors().get(0).getDefaultMessage()));
    }
}
