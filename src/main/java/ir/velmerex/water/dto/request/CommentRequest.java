/*
 * Holds a comment's text, author name, email and optional website, plus ids that tie it to a
 * parent comment, a product or a blog.
 */
package ir.velmerex.water.dto.request;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CommentRequest {

    @NotBlank(message = "{comment.text.empty}")
    @Size(min = 5, max = 255, message = "{comment.size.not.valid}")
    private final String text;

    @NotBlank(message = "{comment.text.name}")
    private final String name;

    @NotBlank(message = "{comment.text.email}")
    private final String email;

    private final String webSite;

    private final Long parentId;

    private final Long productId;

    private final Long blogId;




}
