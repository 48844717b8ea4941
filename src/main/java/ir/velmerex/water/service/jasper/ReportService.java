/*
 * Builds a PDF as a byte array from the factor.jrxml template on the classpath. Each call compiles
 * the template, fills it with a fixed parameter map and an empty data source, then exports the
 * filled report. It takes no input, so every call renders with the same userId value.
 */
package ir.velmerex.water.service.jasper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ResourceLoader;
import org.springframework.stereotype.Service;

@RequiredArgsConstructor
@Service
public class ReportService {
    @Autowired
    private ResourceLoader resourceLoader;

    public byte[] exportPdfReport() throws Exception {
        // بارگذاری فایل JRXML
        JasperReport jasperReport;
        // The template is compiled again on every call. Try-with-resources closes the stream once
        // compilation finishes.
        try (InputStream reportStream = this.getClass().getResourceAsStream("/static/factor.jrxml")) {
            // کامپایل گزارش
            jasperReport = JasperCompileManager.compileReport(reportStream);
        }

        // تهیه منبع داده خالی
        JRDataSource dataSource = new JREmptyDataSource();

        // تعیین پارامترهای ارسال شده به گزارش
        Map<String, Object> parameters = new HashMap<>();
        // The value is a Long, so the template's parameter must be declared with a matching class.
        parameters.put("userId", 1L);  // نام پارامتر در فایل jrxml باید userId باشد

        // تولید گزارش
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, dataSource);

        // تبدیل گزارش به PDF
        return JasperExportManager.exportReportToPdf(jasperPrint);
    }
}
