/*
 * Builds a downloadable PDF invoice for one of the current user's shopping cards. It checks
 * ownership, loads the card's Shopping rows and the user's address, and computes one grand total.
 * It then turns each row into a flat map of report fields and feeds them to a JasperReports
 * template on the classpath. Lookup and ownership failures propagate as RuleException. Failures
 * while loading, compiling, filling or exporting the report are caught and turned into a bodiless
 * 500.
 */
package ir.velmerex.water.controller.user;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;
import com.github.mfathi91.time.PersianDate;

import ir.velmerex.water.config.SecurityUtil;
import ir.velmerex.water.model.Address;
import ir.velmerex.water.model.Shopping;
import ir.velmerex.water.model.ShoppingCard;
import ir.velmerex.water.service.address.AddressService;
import ir.velmerex.water.service.shoppingcard.ShoppingCardService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user/factor")
public class FactorController {

    private final ShoppingCardService shoppingCardService;
    private final AddressService addressService;

    @GetMapping("/pdf/{id}")
    public ResponseEntity<byte[]> generatePdfReport(@PathVariable long id) {
        // Runs outside the try block, so a missing card surfaces as a RuleException instead of the
        // generic 500.
        ShoppingCard shoppingCard = shoppingCardService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("shopping.card.not.found")));
        // A card owned by someone else gets the same "shopping.card.not.found" error as a missing
        // one, so its existence is not revealed.
        if (shoppingCard.getCreator().getId() != SecurityUtil.getCurrentUser().getId())
            throw new RuleException(ErrorMessage.error("shopping.card.not.found"));

        List<Shopping> allShoppingWithShoppingCards = shoppingCardService.findAllShoppingWithShoppingCards(shoppingCard);
        // The grand total is the sum of price times count over all rows, e.g. a 150 item bought
        // twice plus a 100 item once gives 400; every row later carries this same total.
        long sum = allShoppingWithShoppingCards.stream().map(shopping -> shopping.getProduct().getPrice() * shopping.getCount()).mapToLong(Long::longValue).sum();
        // With no saved address a blank Address is used, and the report shows "-" for address and
        // postal code.
        Address address = addressService.findByUser(SecurityUtil.getCurrentUser()).orElse(new Address());

        // The card's last modification date is converted to the Persian calendar for printing on
        // every row.
        PersianDate modificationDate = PersianDate.fromGregorian(shoppingCard.getModificationDate().toLocalDate());

        // Load JRXML file
        try (InputStream reportStream = getClass().getResourceAsStream("/static/factor.jrxml")) {
            // The template is compiled from the JRXML source on every request; a missing resource
            // makes the stream null and the compile step throws into the catch below.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportStream);

            List<Map<String, Object>> dataList = allShoppingWithShoppingCards.stream()
                    .map(shopping -> {
                        // Map.of rejects null values, so a product with a null name, count or
                        // price throws here and the request ends in the 500 branch; the other text
                        // fields are guarded with "-" for that reason.
                        Map<String, Object> map = Map.of(
                                "productName", shopping.getProduct().getName(),
                                "name", Objects.nonNull(shopping.getCreator().getName())
                                        ? shopping.getCreator().getName()
                                        : "-",
                                "address", Objects.toString(address.getAddress(), "-"),
                                "postal_code", Objects.toString(address.getPostalCode(), "-"),
                                "phone_number", Objects.toString(shopping.getCreator().getPhoneNumber(), "-"),
                                "modification_date", modificationDate.toString(),
                                "count", shopping.getCount(),
                                "price", shopping.getProduct().getPrice(),
                                "sum_price", sum
                        );
                        return map;
                    }).collect(Collectors.toList());

            // Each map is one detail row; the keys must match the field names declared in the
            // template.
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(dataList);

            // Fill report with data
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("ReportTitle", "Sample PDF Report");

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, dataSource);

            // Export PDF
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            JasperExportManager.exportReportToPdfStream(jasperPrint, outputStream);

            // Set headers for download
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_PDF);
            // The attachment disposition makes browsers download the file as factor.pdf instead of
            // showing it inline.
            headers.setContentDispositionFormData("attachment", "factor.pdf");

            return ResponseEntity.ok()
                    .headers(headers)
                    .body(outputStream.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is only printed, and the client gets status 500 with a null body.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(null);
        }
    }

    public FactorController(final ShoppingCardService shoppingCardService, final AddressService addressService) {
        this.shoppingCardService = shoppingCardService;
        this.addressService = addressService;
    }

}
