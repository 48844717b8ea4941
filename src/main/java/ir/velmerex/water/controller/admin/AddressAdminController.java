/*
 * Lets an admin read one user's stored address by user id, returning its id, city, address text,
 * postal code and audit timestamps.
 */
package ir.velmerex.water.controller.admin;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.response.AddressResponse;
import ir.velmerex.water.model.Address;
import ir.velmerex.water.service.address.AddressService;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/addresses")
@AllArgsConstructor
@PreAuthorize("hasAnyAuthority('ROLE_ADMIN')")
public class AddressAdminController {

    private final AddressService addressService;


    @GetMapping("/{userId}")
    public ResponseEntity<AddressResponse> getAddress(@PathVariable Long userId) {
        Address address = addressService
                .findByUserId(userId)
                .orElseThrow(() -> new RuleException(ErrorMessage.error("address.not.found")));

        // The arguments are positional, so their order must match the AddressResponse constructor;
        // swapping two String fields would still compile and would silently mix them up.
        return ResponseEntity.ok(new AddressResponse(
                address.getId(),
                address.getCity(),
                address.getAddress(),
                address.getPostalCode(),
                address.getCreationDate(),
                address.getModificationDate())
        );
    }
}
