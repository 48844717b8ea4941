/*
 * Serves blogs while treating a set disable date as deleted. The listing and the URL lookup keep
 * only rows whose disable date is null, and deletion sets that date instead of removing the row.
 * Lookup by id does not filter, so it still finds a disabled blog.
 */
package ir.velmerex.water.service.blog;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.model.Blog;
import ir.velmerex.water.repository.BlogRepository;

import java.time.LocalDateTime;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class BlogServiceImpl implements BlogService{
    private final BlogRepository blogRepository;
    @Override
    public void save(Blog blog) {
        blogRepository.save(blog);
    }

    @Override
    public Page<Blog> findAll(Pageable pageable) {
        // The caller's sort keys come first and newest creation date is added last as a
        // tiebreaker; for example, a sort on title gives title, then creationDate descending.
        Sort sort =  pageable.getSort().and( Sort.by(Sort.Direction.DESC, "creationDate"));
        return blogRepository.findAllByDisableDateIsNull(PageRequest.of(pageable.getPageNumber(),pageable.getPageSize(), sort));
    }

    @Override
    public Optional<Blog> findByUrl(String url) {
        return blogRepository.findByUrlAndDisableDateIsNull(url);
    }
    @Override
    public Optional<Blog> findById(Long id) {
        return blogRepository.findById(id);
    }

    @Override
    @Transactional
    public void deleteById(Long id) {
        Blog blog = blogRepository.findById(id)
                .orElseThrow(() -> new RuleException(ErrorMessage.error("blog.not.found")));
        // This is a soft delete. The entity loaded inside this transaction is managed, so the new
        // date is flushed on commit without an explicit save.
        blog.setDisableDate(LocalDateTime.now());
    }
}
