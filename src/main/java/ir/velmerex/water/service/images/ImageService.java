/*
 * Declares a single lookup of an Images record by id.
 */
package ir.velmerex.water.service.images;

import ir.velmerex.water.model.Images;

import java.util.Optional;

public interface ImageService {
    Optional<Images> findById(Long id);
}
