/*
 * Serves products while treating a set disable date as deleted. The listings, the name search and
 * the URL lookup skip disabled products, but lookup by id does not. Deletion stamps the disable
 * date inside a transaction instead of removing the row.
 */
package ir.velmerex.water.service.product;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.model.Category;
import ir.velmerex.water.model.Product;
import ir.velmerex.water.repository.ProductRepository;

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
public class ProductServiceImpl implements ProductService {
    private final ProductRepository productRepository;

    @Override
    @Transactional
    public Product save(Product product){
       // Callers should keep the returned entity, because it can be a different instance from the
       // argument, for example one carrying the generated id.
       return productRepository.save(product);
    }

    @Override
    public Page<Product> findAll(Pageable pageable) {
        // The caller's sort keys take priority, and creation date descending is added last. The
        // category listing below uses the same rule.
        Sort sort =  pageable.getSort().and(Sort.by(Sort.Direction.DESC, "creationDate"));
        return productRepository.findAllByDisableDateIsNull(PageRequest.of(pageable.getPageNumber(),pageable.getPageSize(), sort));
    }

    @Override
    public Page<Product> findAllByCategory(Category category, Pageable pageable) {
        Sort sort = pageable.getSort().and(Sort.by(Sort.Direction.DESC, "creationDate"));
        return productRepository.findAllByCategoryAndDisableDateIsNull(category, PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), sort));
    }

    @Override
    public Optional<Product> findByUrl(String productUrl) {
        return productRepository.findByUrlAndDisableDateIsNull(productUrl);
    }

    @Override
    @Transactional
    public void deleteProduct(Long id) {
        // This lookup ignores the disable date, so deleting an already disabled product resets its
        // date to now.
        Product product = productRepository.findById(id)
                .orElseThrow(() -> new RuleException(ErrorMessage.error("product.not.found")));
        product.setDisableDate(LocalDateTime.now());
    }

    @Override
    public Optional<Product> findById(Long id) {
        return productRepository.findById(id);
    }

    @Override
    public Page<Product> findByName(String name, Pageable pageable) {
        // The name is wrapped in wildcards for a contains match. No default sort is added here, so
        // the order is only what the caller's pageable requests. A null name becomes the literal
        // pattern %null%.
        return productRepository.findByNameLikeAndDisableDateIsNull("%"+name+"%", pageable);
    }
}
