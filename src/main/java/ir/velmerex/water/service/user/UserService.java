/*
 * Contract for reading users a page at a time and for saving a user.
 */
package ir.velmerex.water.service.user;

import ir.velmerex.water.model.User;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface UserService {
    Page<User> findAll(Pageable pageable);

    void save(User user);
}
