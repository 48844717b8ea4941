/*
 * Converts a Comment entity into an immutable response tree. map copies the comment's own fields
 * and flattens its optional blog, product and parent links into id, url, name and text fields,
 * which stay null when a link is absent. It then recurses over the children, so each reply is
 * itself a full CommentResponse. Lombok supplies the getters, the builder and the constructor.
 */
package ir.velmerex.water.dto.response;

import ir.velmerex.water.model.Comment;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Getter
@Builder
@AllArgsConstructor
public class CommentResponse {

    Long id;

    String text;

    String name;

    Long parentId;

    String parentName;

    String parentText;

    String productUrl;

    String blogUrl;

    Long blogId;

    Long productId;

    LocalDateTime creationDate;

    String phoneNumber;
    Boolean show;

    List<CommentResponse> childes;
    /**
     * The creator and the children collection must be non-null. A childless comment gets an empty
     * childes list. The recursion goes down only: a reply to comment 5 gets parentId 5 and that
     * parent's name and text, but nothing above it.
     */
    public  static CommentResponse map(Comment comment){
        return CommentResponse.builder().id(comment.getId())
                .blogUrl(Objects.nonNull(comment.getBlog())?comment.getBlog().getUrl():null)
                .name(comment.getName())
                .parentId(Objects.nonNull(comment.getParent())?comment.getParent().getId():null)
                .productUrl(Objects.nonNull(comment.getProduct())?comment.getProduct().getUrl():null)
                .blogId(Objects.nonNull(comment.getBlog())?comment.getBlog().getId():null)
                .productId(Objects.nonNull(comment.getProduct())?comment.getProduct().getId():null)
                .text(comment.getText())
                .phoneNumber(comment.getCreator().getPhoneNumber())
                .creationDate(comment.getCreationDate())
                .show(comment.getShow())
                .parentName(Objects.nonNull(comment.getParent())?comment.getParent().getName():null)
                .parentText(Objects.nonNull(comment.getParent())?comment.getParent().getText():null)
                .childes(comment.getChildes().stream().map(CommentResponse::map).toList())
                .build();

    }

}
