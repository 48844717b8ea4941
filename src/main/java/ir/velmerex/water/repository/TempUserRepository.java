/*
 * Spring Data repository finding a TempUser that has no disable date and was created after the
 * given time, by phone number or by id.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.TempUser;

import java.time.LocalDateTime;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TempUserRepository extends JpaRepository<TempUser, Long> {
    Optional<TempUser> findByPhoneNumberAndDisableDateIsNullAndCreationDateGreaterThan(String phoneNumber, LocalDateTime localDateTime);

    Optional<TempUser> findByIdAndDisableDateIsNullAndCreationDateGreaterThan(long id, LocalDateTime localDateTime);

}
