/*
 * Base class for the integration tests. It starts the application against a real database and
 * swaps the SMS and payment clients for Mockito mocks. Subclasses get helpers that drive the HTTP
 * API through MockMvc as a user would. login goes through registerV2 and verifyCode, reading the
 * code from the SMS the mock captured, and the admin, category and product helpers build on it.
 * Static counters hand out phone numbers and urls that no earlier call produced, since rows
 * written by one test stay in the database for the next.
 */
package ir.velmerex.water;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.JsonPath;

import ir.velmerex.water.mellipayamak.MelliPayamkFeign;
import ir.velmerex.water.paymenthaytway.zarinpal.client.ZarinPalClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * The whole application on the local PostgreSQL database water_test. The two outside hosts, the
 * SMS service and the payment gateway, are replaced by mocks; the SMS mock keeps the last text sent
 * to each phone number.
 */
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/water_test",
        "spring.jpa.hibernate.ddl-auto=create-drop"})
@AutoConfigureMockMvc
public abstract class IntegrationTest {
    // Shared by all tests in the JVM; the first number handed out is 09121000001 and each later
    // one is one higher, so every call gives a phone number no earlier call produced.
    private static final AtomicInteger PHONE_NUMBERS = new AtomicInteger(1000000);
    // Counter behind newUrl; the first url is url-1, then url-2, and so on.
    private static final AtomicInteger URLS = new AtomicInteger();

    @Autowired
    protected MockMvc mockMvc;
    @Autowired
    protected ObjectMapper objectMapper;
    @Autowired
    protected JdbcTemplate jdbcTemplate;
    @MockitoBean
    protected MelliPayamkFeign melliPayamkFeign;
    @MockitoBean
    protected ZarinPalClient zarinPalClient;

    // Maps each recipient to the last message text sent to it. A later SMS to the same number
    // replaces the earlier one, so login reads the code of the latest registration. JUnit makes a
    // new instance per test method by default, so the map starts empty in each test.
    protected final Map<String, String> sentSms = new ConcurrentHashMap<>();

    // @MockitoBean mocks are reset after each test, so the answer must be stubbed again before
    // every test. JUnit runs this before the subclasses' own @BeforeEach methods, which already
    // send SMS through login.
    @BeforeEach
    void answerSms() {
        // The test takes the third argument as the recipient and the fifth as the text; the other
        // arguments are matched by any.
        when(melliPayamkFeign.sendSmsV2(any(), any(), any(), any(), any(), any(), anyLong())).thenAnswer(call -> {
            sentSms.put(call.getArgument(2), call.getArgument(4));
            // An XML string with message id 1, which is not 11, the answer the SMS stub names as
            // not sent.
            return "<string xmlns=\"http://tempuri.org/\">1</string>";
        });
    }

    protected static String newPhoneNumber() {
        return "0912" + PHONE_NUMBERS.incrementAndGet();
    }

    protected static String newUrl() {
        return "url-" + URLS.incrementAndGet();
    }

    protected String json(Object body) throws Exception {
        return objectMapper.writeValueAsString(body);
    }

    // Static, so it wraps any request builder; the token is the JWT returned by login.
    protected static MockHttpServletRequestBuilder as(String token, MockHttpServletRequestBuilder request) {
        return request.header(HttpHeaders.AUTHORIZATION, "Bearer " + token);
    }

    // The cast to Object makes the compiler pick String.valueOf(Object). Left to infer the generic
    // return, it would choose the char[] overload and fail with ClassCastException on numbers.
    // Numbers and booleans come out as text, so an id of 42 gives "42".
    protected String read(String json, String path) {
        return String.valueOf((Object) JsonPath.read(json, path));
    }

    // Any status other than 200 fails the calling test here, before the body is read.
    protected String postJson(String url, Object body) throws Exception {
        return mockMvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json(body)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    }

    /**
     * Signs up (or logs in) by SMS code as a user would, and answers the JWT.
     */
    protected String login(String phoneNumber) throws Exception {
        // The answer carries the new or existing user's id and a login flag, and by now the mock
        // has stored the code sent to phoneNumber.
        String answer = postJson("/users/registerV2", Map.of("phoneNumber", phoneNumber));
        // The SMS text must be the bare digits of the code, or parseInt throws. The id and flag
        // are parsed back from their text form so they go out as a JSON number and a boolean.
        return read(postJson("/users/verifyCode", Map.of(
                "id", Long.parseLong(read(answer, "$.id")),
                "code", Integer.parseInt(sentSms.get(phoneNumber)),
                "isLogin", Boolean.parseBoolean(read(answer, "$.login")))), "$.token");
    }

    /**
     * Makes a new user an admin with the UPDATE that the README shows.
     */
    protected String loginAdmin() throws Exception {
        // Logging in first creates the user row that the UPDATE below needs; the token returned is
        // the one issued before the role change.
        String phoneNumber = newPhoneNumber();
        String token = login(phoneNumber);
        jdbcTemplate.update("UPDATE water.application_users SET role = 'ADMIN' WHERE phone_number = ?", phoneNumber);
        return token;
    }

    // Map.of gives an immutable map that also rejects null values.
    protected static Map<String, Object> seo(String url) {
        return Map.of("title", "Title", "metaTitle", "Meta title", "metaDescription", "Meta description",
                "description", "Description", "url", url);
    }

    protected long createCategory(String admin, String url, Long parentId) throws Exception {
        // Copied into a HashMap because the SEO map cannot be changed and because parentId may be
        // null, which Map.of would refuse.
        Map<String, Object> body = new HashMap<>(seo(url));
        body.put("name", "Category " + url);
        // A null parent makes a top-level category.
        body.put("categoryId", parentId);
        return Long.parseLong(read(mockMvc.perform(as(admin, post("/admin/categories"))
                        .contentType(MediaType.APPLICATION_JSON).content(json(body)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(), "$.id"));
    }

    /**
     * The multipart form of a product with one image.
     */
    protected MockHttpServletRequestBuilder productForm(MockMultipartHttpServletRequestBuilder request, String url,
                                                        String name, long price, long categoryId) {
        // The image part is three bytes labeled image/webp by its content type alone. Every other
        // field goes as a text form parameter, with the stock count fixed at 10.
        return request.file(new MockMultipartFile("images", "image.webp", "image/webp", new byte[]{1, 2, 3}))
                .param("imageAlt", "alt of " + name)
                .param("title", "Title").param("metaTitle", "Meta title").param("metaDescription", "Meta description")
                .param("description", "Description").param("url", url)
                .param("name", name).param("price", String.valueOf(price)).param("count", "10")
                .param("categoryId", String.valueOf(categoryId));
    }

    protected long createProduct(String admin, String url, String name, long price, long categoryId) throws Exception {
        // The multipart builder carries the auth header like any other request, and the answer's
        // id is parsed to a long.
        return Long.parseLong(read(mockMvc.perform(as(admin, productForm(multipart("/admin/products"), url, name, price, categoryId)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(), "$.id"));
    }
}
