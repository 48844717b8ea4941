package ir.velmerex.water;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Repositories are scanned under both "ir.velmerex" and "com", so repositories from the shared com.gd
 * core load too; entities are scanned only under "ir.velmerex".
 */
@SpringBootApplication
@EnableJpaAuditing(auditorAwareRef = "auditorAwareImpl")
@EnableJpaRepositories({"ir.velmerex", "com"})
@EntityScan(basePackages = "ir.velmerex")
@EnableFeignClients
public class WaterApplication {
    public static void main(String[] args) {
        SpringApplication.run(WaterApplication.class, args);
    }

}
