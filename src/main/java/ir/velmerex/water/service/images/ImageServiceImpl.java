/*
 * Passes the id straight to the repository. An unknown id gives an empty Optional rather than an
 * error.
 */
package ir.velmerex.water.service.images;

import ir.velmerex.water.model.Images;
import ir.velmerex.water.repository.ImageRepository;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ImageServiceImpl implements ImageService{
    private final ImageRepository imageRepository;

    @Override
    public Optional<Images> findById(Long id) {
        return imageRepository.findById(id);
    }
}
