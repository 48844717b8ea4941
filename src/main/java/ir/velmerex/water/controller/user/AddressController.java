/*
 * Lets a logged-in user or admin save and read a single address record tied to them. Both
 * endpoints look up the current user's address first and fall back to a fresh Address, so saving
 * updates the existing record rather than adding a second one.
 */
package ir.velmerex.water.controller.user;

import ir.velmerex.water.config.SecurityUtil;
import ir.velmerex.water.dto.request.AddressSaveRequest;
import ir.velmerex.water.dto.response.AddressResponse;
import ir.velmerex.water.dto.response.SaveResponse;
import ir.velmerex.water.model.Address;
import ir.velmerex.water.service.address.AddressService;

import jakarta.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user/addresses")
@PreAuthorize("hasAnyAuthority('ROLE_USER','ROLE_ADMIN')")
public class AddressController {

    private final AddressService addressService;

    @PostMapping
    public ResponseEntity<?> save(@Valid @RequestBody AddressSaveRequest addressSaveRequest) {
        // If the user already has an address it is overwritten in place; otherwise a new one is
        // filled and saved, and its id is read after save.
        Address address = addressService.findByUser(SecurityUtil.getCurrentUser()).orElse(new Address());
        convertAddressSaveRequestToAddress(address, addressSaveRequest);
        addressService.save(address);
        // The returned id comes from the same object passed to save, so it relies on the service
        // setting the generated id on that instance.
        return ResponseEntity.ok(new SaveResponse(address.getId()));
    }

    @GetMapping
    public ResponseEntity<AddressResponse> getAddress() {
        // With no stored address, this returns an AddressResponse whose id, fields and dates are
        // all null instead of a not-found error.
        Address address = addressService.findByUser(SecurityUtil.getCurrentUser()).orElse(new Address());
        return ResponseEntity.ok(new AddressResponse(address.getId(),address.getCity(),
                address.getAddress(),address.getPostalCode(),address.getCreationDate(),
                address.getModificationDate()));
    }

    /**
     * Copies only city, street address and postal code; id, creation and modification dates are
     * left for persistence to manage.
     */
    private void convertAddressSaveRequestToAddress(Address address, AddressSaveRequest addressSaveRequest) {
        address.setCity(addressSaveRequest.getCity());
        address.setAddress(addressSaveRequest.getAddress());
        address.setPostalCode(addressSaveRequest.getPostalCode());
    }

    public AddressController(final AddressService addressService) {
        this.addressService = addressService;
    }
}
