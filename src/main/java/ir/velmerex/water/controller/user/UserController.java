/*
 * Lets a logged-in user or admin read and update their own profile. Both endpoints work on the
 * User object taken from SecurityUtil, so no user id is accepted from the request and one user
 * cannot touch another's record.
 */
package ir.velmerex.water.controller.user;

import ir.velmerex.water.config.SecurityUtil;
import ir.velmerex.water.dto.request.UserUpdateRequest;
import ir.velmerex.water.dto.response.UserResponse;
import ir.velmerex.water.model.User;
import ir.velmerex.water.service.user.UserService;

import jakarta.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user/users")
@PreAuthorize("hasAnyAuthority('ROLE_USER','ROLE_ADMIN')")
public class UserController {

    private final UserService userService;

    @PutMapping
    public ResponseEntity<?> update(@Valid @RequestBody UserUpdateRequest userUpdateRequest) {
        // The authenticated User is changed directly and then saved, so only name and email change
        // and all other fields keep their stored values.
        User currentUser = SecurityUtil.getCurrentUser();
        currentUser.setName(userUpdateRequest.getName());
        // Email is set to whatever the validated request holds, including null if the validation
        // allows it.
        currentUser.setEmail(userUpdateRequest.getEmail());
        userService.save(currentUser);
        return ResponseEntity.ok().build();
    }

    @GetMapping
    public ResponseEntity<UserResponse> getUser() {
        User currentUser = SecurityUtil.getCurrentUser();
        // Only id, name, email, phone number and creation date are exposed.
        return ResponseEntity.ok(new UserResponse(currentUser.getId(), currentUser.getName(),
                currentUser.getEmail(), currentUser.getPhoneNumber(), currentUser.getCreationDate()));
    }

    public UserController(final UserService userService) {
        this.userService = userService;
    }
}
