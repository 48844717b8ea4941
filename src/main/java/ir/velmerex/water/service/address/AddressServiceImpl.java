/*
 * Hands every address operation straight to the repository. Only the creator-scoped lookup adds
 * anything: it fetches the current user from SecurityUtil, so callers pass just the id.
 */
package ir.velmerex.water.service.address;

import ir.velmerex.water.config.SecurityUtil;
import ir.velmerex.water.model.Address;
import ir.velmerex.water.model.User;
import ir.velmerex.water.repository.AddressRepository;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class AddressServiceImpl implements AddressService {
    private final AddressRepository addressRepository;

    @Override
    public void save(Address address) {
        addressRepository.save(address);
    }

    @Override
    public Optional<Address> findById(long id) {
        return addressRepository.findById(id);
    }

    @Override
    public Optional<Address> findByIdAndCreator(long id) {
        // The current user is read at call time. An address that exists but belongs to someone
        // else matches no row and comes back as an empty Optional, not as an error.
        return addressRepository.findByIdAndCreator(id, SecurityUtil.getCurrentUser());
    }

    @Override
    public Optional<Address> findByUser(User user) {
        return addressRepository.findByCreator(user);
    }

    @Override
    public Optional<Address> findByUserId(Long id) {
        return addressRepository.findByCreatorId(id);
    }
}
