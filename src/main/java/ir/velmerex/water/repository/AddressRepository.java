/*
 * Spring Data repository that finds a user's Address by creator or creator id, or by id only when
 * it belongs to that user.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.Address;
import ir.velmerex.water.model.User;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AddressRepository extends JpaRepository<Address, Long> {

    Optional<Address> findByCreator(User user);

    Optional<Address> findByIdAndCreator(Long id, User user);

    Optional<Address> findByCreatorId(Long creatorId);
}
