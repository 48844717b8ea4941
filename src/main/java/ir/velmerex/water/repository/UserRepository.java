/*
 * Spring Data repository looking up a User by email or by phone number, each wrapped in Optional.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.User;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRepository extends JpaRepository<User, Long> {
    Optional<User> findByEmail(String email);

    Optional<User> findByPhoneNumber(String phoneNumber);
}
