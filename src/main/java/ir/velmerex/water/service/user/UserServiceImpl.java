/*
 * Reads users page by page and saves them through the user repository, adding newest-first
 * ordering to paged reads.
 */
package ir.velmerex.water.service.user;

import ir.velmerex.water.model.User;
import ir.velmerex.water.repository.UserRepository;

import lombok.AllArgsConstructor;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class UserServiceImpl implements UserService {

    private final UserRepository userRepository;

    @Override
    public Page<User> findAll(Pageable pageable) {
        Sort sort = pageable.getSort().and(Sort.by(Sort.Direction.DESC, "creationDate"));
        // An unpaged request has no page number or size to rebuild from, so it passes through as
        // given and gets no creation-date ordering.
        if (pageable.isUnpaged()) {
            return userRepository.findAll(pageable);
        }
        // Creation date descending follows any sort the caller gave, so ties are ordered newest
        // first.
        return userRepository.findAll(PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), sort));
    }

    @Override
    public void save(User currentUser) {
        userRepository.save(currentUser);
    }
}
