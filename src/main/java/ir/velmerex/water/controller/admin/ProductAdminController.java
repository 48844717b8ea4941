/*
 * Serves the admin product endpoints, and the class-level check lets only callers with ROLE_ADMIN
 * reach them. Create and update both bind a multipart form to ProductRequest. They turn its
 * uploaded files and the parallel alt-text list into Images entities, resolve the category by id,
 * and persist through ProductService. A product url acts as a unique key, so both write paths look
 * it up first and reject with "url.is.exist" when another product holds it. Reads map the stored
 * entity to ProductListResponse, which carries image ids and alt texts but no image bytes.
 */
package ir.velmerex.water.controller.admin;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.request.ProductRequest;
import ir.velmerex.water.dto.response.ImagesResponse;
import ir.velmerex.water.dto.response.ProductListResponse;
import ir.velmerex.water.dto.response.SaveResponse;
import ir.velmerex.water.model.Category;
import ir.velmerex.water.model.Images;
import ir.velmerex.water.model.Product;
import ir.velmerex.water.service.category.CategoryService;
import ir.velmerex.water.service.product.ProductService;

import jakarta.validation.Valid;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/admin/products")
@PreAuthorize("hasAnyAuthority('ROLE_ADMIN')")
@AllArgsConstructor
public class ProductAdminController {
    /**
     * Used for lookups and persistence, and also to check that a url is unique.
     */
    private final ProductService productService;
    /**
     * Resolves the category id sent in the request; an unknown id aborts with
     * "category.not.found".
     */
    private final CategoryService categoryService;

    @PostMapping
    public ResponseEntity<SaveResponse> saveProduct(@Valid @ModelAttribute ProductRequest productRequest) {
        if (productService.findByUrl(productRequest.getUrl()).isPresent())
            throw new RuleException(ErrorMessage.error("url.is.exist"));
        // The i-th file is paired with the i-th alt text, so imageAlt needs at least as many
        // entries as images.
        Set<Images> images = createImages(productRequest.getImages(), productRequest.getImageAlt());
        // createProduct resolves the category as well, so an unknown category id fails here, after
        // the uploads have already been read.
        Product product = createProduct(productRequest, images);
        productService.save(product);
        return ResponseEntity.ok(new SaveResponse(product.getId()));
    }

    /**
     * Delegates entirely to the service; if the service does not throw, the reply is an empty 200.
     */
    @DeleteMapping("/{id}")
    public ResponseEntity<?> deleteProduct(@PathVariable Long id) {
        productService.deleteProduct(id);
        return ResponseEntity.ok().build();
    }

    /**
     * Replaces every editable field of the stored product with the request's values, including the
     * whole image set; nothing is merged.
     */
    @PutMapping("/{id}")
    public ResponseEntity<?> update(@PathVariable Long id, @Valid @ModelAttribute ProductRequest productRequest) {
        // A missing product ends the request with "product.not.found" before any url or image
        // work.
        final Product oldProduct = productService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("product.not.found")));
        // the url may only be taken by the product being updated
        Product product = productService.findByUrl(productRequest.getUrl()).orElse(oldProduct);
        // When no product has the url, orElse falls back to oldProduct, so the comparison is
        // against the product being updated. For example, updating id 5 with a url owned by
        // product 9 compares 9 with 5 and throws.
        if (product.getId() != id)
            throw new RuleException(ErrorMessage.error("url.is.exist"));

        // Images are rebuilt from this upload, so an empty file list leaves the product with an
        // empty image set.
        Set<Images> images = createImages(productRequest.getImages(), productRequest.getImageAlt());

        // The category is resolved before any setter runs, so an unknown id leaves oldProduct
        // unmodified.
        final Category category = categoryService.findById(productRequest.getCategoryId()).orElseThrow(() -> new RuleException(ErrorMessage.error("category.not.found")));
        oldProduct.setCount(productRequest.getCount());
        oldProduct.setName(productRequest.getName());
        oldProduct.setImages(images);
        oldProduct.setPrice(productRequest.getPrice());
        oldProduct.setTitle(productRequest.getTitle());
        oldProduct.setMetaDescription(productRequest.getMetaDescription());
        oldProduct.setMetaTitle(productRequest.getMetaTitle());
        oldProduct.setDescription(productRequest.getDescription());
        oldProduct.setUrl(productRequest.getUrl());
        oldProduct.setCategory(category);
        productService.save(oldProduct);
        return ResponseEntity.ok().build();
    }


    @GetMapping("/{id}")
    public ResponseEntity<ProductListResponse> getById(@PathVariable long id) {
        final Product product = productService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("product.not.found")));
        return ResponseEntity.ok(convertProductToResponse(product));
    }

    /**
     * Builds a new, unsaved Product; id and dates are not set here.
     */
    private Product createProduct(ProductRequest productRequest, Set<Images> images) {
        final Category category = categoryService.findById(productRequest.getCategoryId()).orElseThrow(() -> new RuleException(ErrorMessage.error("category.not.found")));
        return Product.builder()
                .count(productRequest.getCount())
                .name(productRequest.getName())
                .images(images)
                .price(productRequest.getPrice())
                .title(productRequest.getTitle())
                .metaDescription(productRequest.getMetaDescription())
                .metaTitle(productRequest.getMetaTitle())
                .description(productRequest.getDescription())
                .url(productRequest.getUrl())
                .category(category)
                .build();
    }

    /**
     * Walks the files by index and reads each one fully into memory with getBytes. The name comes
     * from MultipartFile.getName, which is the form parameter name rather than the client's
     * filename.
     */
    private Set<Images> createImages(List<MultipartFile> images, List<String> imageAlts) {
        Set<Images> imagesSet = new HashSet<>();
        for (int i = 0; i < images.size(); i++) {
            try {
                imagesSet.add(
                        Images.builder()
                                .file(images.get(i).getBytes())
                                .type(images.get(i).getContentType())
                                .name(images.get(i).getName())
                                .imageAlt(imageAlts.get(i))
                                .build()
                );
            } catch (IOException e) {
                // A failed read is rethrown unchecked, which aborts the whole request before
                // anything is saved.
                throw new RuntimeException(e);
            }
        }
        return imagesSet;
    }

    /**
     * Needs a non-null category and image set. Images are reduced to id plus alt text, and
     * shoppingCardCountBuy is always 0 in this view.
     */
    private ProductListResponse convertProductToResponse(Product product) {
        return ProductListResponse
                .builder()
                .id(product.getId())
                .description(product.getDescription())
                .metaDescription(product.getMetaDescription())
                .metaTitle(product.getMetaTitle())
                .title(product.getTitle())
                .name(product.getName())
                .url(product.getUrl())
                .creationDate(product.getCreationDate())
                .modificationDate(product.getModificationDate())
                .price(product.getPrice())
                .count(product.getCount())
                .categoryId(product.getCategory().getId())
                .categoryName(product.getCategory().getName())
                .imageIDs(product.getImages().stream().map(img -> new ImagesResponse(img.getId(), img.getImageAlt())).collect(Collectors.toSet()))
                .shoppingCardCountBuy(0)
                .categoryUrl(product.getCategory().getUrl())
                .build();
    }
}
