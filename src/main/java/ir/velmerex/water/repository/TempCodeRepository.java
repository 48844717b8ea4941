/*
 * Spring Data repository finding a TempCode that has no disable date and was created after a given
 * cutoff, by user or by id.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.TempCode;
import ir.velmerex.water.model.User;

import java.time.LocalDateTime;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TempCodeRepository extends JpaRepository<TempCode, Long> {
    /**
     * The cutoff is exclusive: with 10:00, a code created at exactly 10:00 is not found.
     */
    Optional<TempCode> findByUserAndDisableDateIsNullAndCreationDateGreaterThan(User user, LocalDateTime localDateTime);

    Optional<TempCode> findByIdAndDisableDateIsNullAndCreationDateGreaterThan(long id, LocalDateTime localDateTime);

}
