/*
 * Admin endpoints to create, update and delete blog posts. Each request is bound from multipart
 * form data, so the image arrives as an uploaded file and is stored as bytes. Create and update
 * both require the blog's URL to be unique and look it up through BlogService before writing.
 * Create builds a new entity through convertBlogSaveRequest, while update copies the same fields
 * onto the loaded entity.
 */
package ir.velmerex.water.controller.admin;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.request.BlogSaveRequest;
import ir.velmerex.water.dto.response.SaveResponse;
import ir.velmerex.water.model.Blog;
import ir.velmerex.water.service.blog.BlogService;

import jakarta.validation.Valid;

import java.io.IOException;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/blogs")
@AllArgsConstructor
@PreAuthorize("hasAnyAuthority('ROLE_ADMIN')")
public class BlogAdminController {

    private final BlogService blogService;

    @PostMapping
    public ResponseEntity<SaveResponse> save(@Valid @ModelAttribute BlogSaveRequest blogSaveRequest) throws IOException {
        // Rejects the request if any blog already has this URL.
        if (blogService.findByUrl(blogSaveRequest.getUrl()).isPresent())
            throw new RuleException(ErrorMessage.error("url.is.exist"));
        Blog blog = convertBlogSaveRequest(blogSaveRequest);
        blogService.save(blog);

        // The id is read from the instance passed to save, so it relies on save filling in the id
        // on that same object.
        return ResponseEntity.ok(new SaveResponse(blog.getId()));
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<?> deleteBlog(@PathVariable Long id) {
        // The delete goes straight to the service, with no existence check here.
        blogService.deleteById(id);
        return ResponseEntity.ok().build();
    }

    @PutMapping("/{id}")
    public ResponseEntity<?> updateBlog(@PathVariable Long id, @Valid @ModelAttribute BlogSaveRequest blogSaveRequest) throws IOException {
        Blog blog = blogService.
                findById(id)
                .orElseThrow(() -> new RuleException(ErrorMessage.error("blog.not.found")));

        // When no blog has the URL, an empty Blog is used so the check below needs no null test;
        // the URL clashes only if it belongs to a different blog. Example: if blog 7 owns the URL,
        // updating blog 7 passes and updating blog 5 throws url.is.exist.
        Blog blogUrl = blogService.findByUrl(blogSaveRequest.getUrl()).orElse(new Blog());
        if (blogUrl.getId() != 0L && blogUrl.getId() != id)
            throw new RuleException(ErrorMessage.error("url.is.exist"));
        blog.setDescription(blogSaveRequest.getDescription());
        blog.setMetaDescription(blogSaveRequest.getMetaDescription());
        // Every field is overwritten, the image included, so an update must send the image file
        // again.
        blog.setImage(blogSaveRequest.getImage().getBytes());
        blog.setName(blogSaveRequest.getName());
        blog.setTitle(blogSaveRequest.getTitle());
        blog.setMetaTitle(blogSaveRequest.getMetaTitle());
        blog.setUrl(blogSaveRequest.getUrl());
        blog.setImageAlt(blogSaveRequest.getImageAlt());
        blogService.save(blog);
        return ResponseEntity.ok().build();
    }

    /**
     * Builds a new Blog with no id set; an IOException from reading the uploaded image goes up to
     * the calling endpoint.
     */
    private Blog convertBlogSaveRequest(BlogSaveRequest blogSaveRequest) throws IOException {
        return Blog.builder()
                .description(blogSaveRequest.getDescription())
                .metaDescription(blogSaveRequest.getMetaDescription())
                .image(blogSaveRequest.getImage().getBytes())
                .name(blogSaveRequest.getName())
                .title(blogSaveRequest.getTitle())
                .metaTitle(blogSaveRequest.getMetaTitle())
                .url(blogSaveRequest.getUrl())
                .imageAlt(blogSaveRequest.getImageAlt())
                .build();
    }
}
