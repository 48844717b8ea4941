/*
 * Gives public read access to blogs: a paged listing, a lookup by url slug, and a blog's image
 * bytes by blog id. Listing and lookup both go through convertBlog, which copies text fields and
 * imageAlt but not the image. The image is therefore served separately from /blogs/image/{id}.
 */
package ir.velmerex.water.controller.unAthorize;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.response.BlogResponse;
import ir.velmerex.water.model.Blog;
import ir.velmerex.water.service.blog.BlogService;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/blogs")
@AllArgsConstructor
public class BlogController {

    private final BlogService blogService;


    /**
     * Pageable is built from the query parameters, and Page.map keeps the paging metadata.
     */
    @GetMapping
    public ResponseEntity<Page<BlogResponse>> getAllBlogs(Pageable pageable) {
        Page<Blog> blogs = blogService.findAll(pageable);
        return ResponseEntity.ok(convertBlogs(blogs));
    }

    /**
     * The path segment is matched against the blog's url field, not its id.
     */
    @GetMapping("/{url}")
    public ResponseEntity<BlogResponse> getBlog(@PathVariable String url) {
        Blog blog = blogService.findByUrl(url).orElseThrow(() -> new RuleException(ErrorMessage.error("blog.not.found")));
        return ResponseEntity.ok(convertBlog(blog));
    }

    /**
     * Loads the whole Blog by id and returns its image field as the body. A missing blog is
     * reported as "images.not.found", and the content type is always image/webp.
     */
    @GetMapping("/image/{id}")
    public ResponseEntity<byte[]> getImage(@PathVariable Long id) {
        Blog blog = blogService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("images.not.found")));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(new MediaType("image", "webp"));
        return new ResponseEntity<>(blog.getImage(), headers, HttpStatus.OK);
    }

    private Page<BlogResponse> convertBlogs(Page<Blog> blogs) {
        return blogs.map(this::convertBlog);
    }

    /**
     * Leaves out the image bytes; only imageAlt describes the image.
     */
    private BlogResponse convertBlog(Blog blog) {
        return BlogResponse.builder()
                .id(blog.getId())
                .name(blog.getName())
                .metaDescription(blog.getMetaDescription())
                .title(blog.getTitle())
                .description(blog.getDescription())
                .metaTitle(blog.getMetaTitle())
                .url(blog.getUrl())
                .imageAlt(blog.getImageAlt())
                .creationDate(blog.getCreationDate())
                .build();
    }


}
