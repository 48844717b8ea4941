/*
 * Declares saving and lookup of Address records, including a lookup by id limited to the current
 * user as creator and lookups by owning user.
 */
package ir.velmerex.water.service.address;

import ir.velmerex.water.model.Address;
import ir.velmerex.water.model.User;

import java.util.Optional;

public interface AddressService {
    void save(Address address);
    Optional<Address> findById(long id);
    Optional<Address> findByIdAndCreator(long id);
    Optional<Address> findByUser(User user);
    Optional<Address> findByUserId(Long id);

}
