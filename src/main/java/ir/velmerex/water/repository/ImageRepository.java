/*
 * Spring Data repository with only the inherited JpaRepository operations for Images.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.Images;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ImageRepository extends JpaRepository<Images, Long> {
}
