/*
 * Hands comment operations to the repository. The product and blog listings return only comments
 * flagged to show that have no parent, which means top-level ones. The paged listing returns every
 * comment, shown or not.
 */
package ir.velmerex.water.service.comment;

import ir.velmerex.water.model.Blog;
import ir.velmerex.water.model.Comment;
import ir.velmerex.water.model.Product;
import ir.velmerex.water.repository.CommentRepository;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CommentServiceImpl implements CommentService {
    private final CommentRepository commentRepository;
    @Override
    public Optional<Comment> findById(Long id) {
        return commentRepository.findById(id);
    }

    @Override
    public void save(Comment comment) {
        commentRepository.save(comment);
    }

    @Override
    public List<Comment> findByProduct(Product product) {
        // Replies are left out because they have a parent, and hidden comments are left out by the
        // show flag.
        return commentRepository.findByProductAndShowIsTrueAndParentIsNull(product);
    }

    @Override
    public Page<Comment> findAll(Pageable pageable) {
        // Newest creation date is added after the caller's sort keys, so when no sort is requested
        // the page is simply newest first.
        Sort sort =  pageable.getSort().and( Sort.by(Sort.Direction.DESC, "creationDate"));
        return commentRepository.findAll(PageRequest.of(pageable.getPageNumber(),pageable.getPageSize(), sort));
    }

    @Override
    public List<Comment> findByBlog(Blog blog) {
        return commentRepository.findByBlogAndShowIsTrueAndParentIsNull(blog);
    }
}
