/*
 * Lists all users page by page for admins, copying each into a UserResponse with id, email, name,
 * phone number and creation date.
 */
package ir.velmerex.water.controller.admin;

import ir.velmerex.water.dto.response.UserResponse;
import ir.velmerex.water.model.User;
import ir.velmerex.water.service.user.UserService;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/users")
@PreAuthorize("hasAnyAuthority('ROLE_ADMIN')")
@AllArgsConstructor
public class UsersAdminController {
    private final UserService userService;

    @GetMapping
    public ResponseEntity<Page<UserResponse>> getAllUser(Pageable pageable) {
        // Page.map keeps the total count and page metadata while converting the content.
        Page<User> allUser = userService.findAll(pageable);
        return ResponseEntity.ok(allUser.map(this::convertUserResponse));
    }

    /**
     * Copies only these five fields, so any other User field stays out of the response.
     */
    private UserResponse convertUserResponse(User user) {
        return UserResponse.builder()
                .id(user.getId())
                .email(user.getEmail())
                .name(user.getName())
                .phoneNumber(user.getPhoneNumber())
                .creationDate(user.getCreationDate())
                .build();
    }

}
