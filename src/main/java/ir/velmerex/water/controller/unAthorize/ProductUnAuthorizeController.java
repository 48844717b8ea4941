/*
 * Serves the public product catalogue: paged product lists (all, by category URL, by name search),
 * a single product by URL, and raw image bytes by id. Every product path ends in the two
 * convertProductToResponse overloads. The page overload delegates to the single-product one, which
 * flattens a Product, its Category and its Images into one ProductListResponse. When a logged-in
 * user is present, it also adds how many of that product sit in the user's shopping card. The
 * services arrive through the constructor and are only read from, so requests share no mutable
 * state here.
 */
package ir.velmerex.water.controller.unAthorize;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.config.SecurityUtil;
import ir.velmerex.water.dto.response.ImagesResponse;
import ir.velmerex.water.dto.response.ProductListResponse;
import ir.velmerex.water.model.Category;
import ir.velmerex.water.model.Images;
import ir.velmerex.water.model.Product;
import ir.velmerex.water.service.category.CategoryService;
import ir.velmerex.water.service.images.ImageService;
import ir.velmerex.water.service.product.ProductService;
import ir.velmerex.water.service.shoppingcard.ShoppingCardService;

import java.util.Objects;
import java.util.stream.Collectors;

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
@RequestMapping("/products")
public class ProductUnAuthorizeController {

    private final ProductService productService;
    private final CategoryService categoryService;
    private final ImageService imageService;
    private final ShoppingCardService shoppingCardService;

    @GetMapping
    public ResponseEntity<Page<ProductListResponse>> getAllProduct(Pageable pageable) {
        // The Pageable is built by Spring from the request's paging and sort parameters and handed
        // straight to the service; the page's total and size carry through to the mapped result.
        Page<Product> products = productService.findAll(pageable);
        return ResponseEntity.ok(convertProductToResponse(products));
    }

    @GetMapping("/category/{categoryUrl}")
    ResponseEntity<Page<ProductListResponse>> getAllProduct(@PathVariable String categoryUrl, Pageable pageable) {
        // The category is resolved first, so an unknown category URL ends in a
        // "category.not.found" RuleException before any product query runs.
        Category category = categoryService.findByUrl(categoryUrl).orElseThrow(() -> new RuleException(ErrorMessage.error("category.not.found")));
        Page<Product> products = productService.findAllByCategory(category, pageable);
        return ResponseEntity.ok(convertProductToResponse(products));
    }

    @GetMapping("/{productUrl}")
    public ResponseEntity<ProductListResponse> getByUrl(@PathVariable String productUrl) {
        // Lookup is by the product's URL string, not its numeric id; a miss raises
        // "product.not.found".
        Product product = productService.findByUrl(productUrl).orElseThrow(() -> new RuleException(ErrorMessage.error("product.not.found")));
        return ResponseEntity.ok(convertProductToResponse(product));
    }

    @GetMapping("/image/{id}")
    public ResponseEntity<byte[]> getImage(@PathVariable Long id) {
        // A missing id raises "images.not.found" instead of returning an empty body.
        Images images = imageService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("images.not.found")));

        HttpHeaders headers = new HttpHeaders();
        // The content type is always image/webp, whatever bytes the stored record holds, so
        // callers must store images in that format for them to render correctly.
        headers.setContentType(new MediaType("image", "webp"));
        return new ResponseEntity<>(images.getFile(), headers, HttpStatus.OK);
    }

    @GetMapping("/name/{name}")
    public ResponseEntity<Page<ProductListResponse>> getByName(@PathVariable String name, Pageable pageable) {
        // Search terms shorter than three characters skip the query and return 200 with no body,
        // not an empty page; for example "ab" yields an empty response while "abc" runs
        // findByName.
        if (name.length() < 3) return ResponseEntity.ok().build();
        Page<Product> products = productService.findByName(name, pageable);
        return ResponseEntity.ok(convertProductToResponse(products));
    }

    private Page<ProductListResponse> convertProductToResponse(Page<Product> products) {
        // Page.map converts each element through the single-product overload and keeps the page
        // number, size and total count.
        return products.map(this::convertProductToResponse);
    }

    private ProductListResponse convertProductToResponse(Product product) {
        // Stays 0 for anonymous callers and whenever the card lookup fails.
        int shoppingCardCountBuy = 0;
        try {
            // Any exception from reading the current user or counting the card entries is
            // swallowed, so a public request never fails on that step.
            if (Objects.nonNull(SecurityUtil.getCurrentUser())) {
                shoppingCardCountBuy = shoppingCardService.findByProductAndUser(product);
            }
        } catch (Exception ignore) {
        }
        // The product must have a non-null category and image collection, or the getters below
        // throw a NullPointerException and the whole request fails.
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
                .shoppingCardCountBuy(shoppingCardCountBuy)
                .categoryUrl(product.getCategory().getUrl())
                .build();
    }

    public ProductUnAuthorizeController(final ProductService productService, final CategoryService categoryService,
                                        final ImageService imageService, final ShoppingCardService shoppingCardService) {
        this.productService = productService;
        this.categoryService = categoryService;
        this.imageService = imageService;
        this.shoppingCardService = shoppingCardService;
    }
}
