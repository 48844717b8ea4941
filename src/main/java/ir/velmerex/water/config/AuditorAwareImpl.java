/*
 * Supplies the auditing user from the Spring Security context and copies that user into a
 * BaseEntity's creator and modifier fields. getCurrentAuditor is the one source of the user;
 * prePersist and preUpdate call it again on each use instead of caching, so every call reads the
 * current thread's context.
 */
package ir.velmerex.water.config;

import ir.velmerex.water.model.BaseEntity;
import ir.velmerex.water.model.User;

import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.AuditorAware;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AuditorAwareImpl implements AuditorAware<User> {
    public static final String anonymousUser = "anonymousUser";

    @Override
    public Optional<User> getCurrentAuditor() {
        final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // There is no auditor when there is no authentication, when it is not authenticated, or
        // when the principal is the anonymous marker string; any other principal must be a User,
        // or the cast below throws ClassCastException.
        if (authentication == null || !authentication.isAuthenticated()
                || authentication.getPrincipal().equals(anonymousUser)) {
            return Optional.empty();
        }
        final User currentUser = (User) authentication.getPrincipal();
        return Optional.of(currentUser);
    }

    /**
     * On insert the same user becomes both creator and modifier; with no auditor both fields are
     * left as they were.
     */
    @PrePersist
    public void prePersist(Object entity) {
        if (getCurrentAuditor().isPresent()) {
            ((BaseEntity) entity).setCreator(getCurrentAuditor().get());
            ((BaseEntity) entity).setModifier(getCurrentAuditor().get());
        }
    }
    @PreUpdate
    public void preUpdate(Object entity) {
        if (getCurrentAuditor().isPresent()) {
            ((BaseEntity) entity).setModifier(getCurrentAuditor().get());
        }
    }
}
