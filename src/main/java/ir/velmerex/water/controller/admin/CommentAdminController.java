/*
 * Lets an admin page through every comment and set whether a single comment is shown. The update
 * loads the comment, changes its flag and saves it back.
 */
package ir.velmerex.water.controller.admin;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.response.CommentResponse;
import ir.velmerex.water.model.Comment;
import ir.velmerex.water.service.comment.CommentService;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/comments")
@PreAuthorize("hasAnyAuthority('ROLE_ADMIN')")
@AllArgsConstructor
public class CommentAdminController {

    private final CommentService commentService;

    @GetMapping
    public ResponseEntity<?> getAllComment(Pageable pageable) {
        // Spring builds the Pageable from the page, size and sort query parameters; Page.map
        // converts each comment with CommentResponse.map and keeps the paging totals.
        Page<Comment> comments = commentService.findAll(pageable);
        return ResponseEntity.ok(comments.map(CommentResponse::map));
    }

    @GetMapping("/{id}/show/{show}")
    public ResponseEntity<?> changeShow(@PathVariable Long id, @PathVariable Boolean show) {
        Comment comment = commentService.findById(id).
                orElseThrow(() -> new RuleException(ErrorMessage.error("comments.not.found")));
        comment.setShow(show);
        commentService.save(comment);
        return ResponseEntity.ok().build();
    }
}
