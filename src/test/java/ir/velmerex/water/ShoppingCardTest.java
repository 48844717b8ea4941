/*
 * Drives the cart, payment and invoice endpoints end to end. Each test starts from a fresh admin,
 * a category and two products priced 1200 and 500, made by catalog, then builds a cart with
 * userWithCart. buy stubs the gateway's create answer and gatewayVerifies stubs the verify answer
 * used by the /payment/callback request, so both must be called before the callback. The
 * assertions then read both the API and the tables to see what a paid or unpaid callback changed.
 */
package ir.velmerex.water;

import com.github.mfathi91.time.PersianDate;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import ir.velmerex.water.paymenthaytway.core.request.ConfirmRequest;
import ir.velmerex.water.paymenthaytway.core.response.ConfirmResponse;
import ir.velmerex.water.paymenthaytway.zarinpal.request.CreateTransactionIdPayRequest;
import ir.velmerex.water.paymenthaytway.zarinpal.response.CreateTransactionIdPayResponse;
import ir.velmerex.water.service.jasper.ReportService;

import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

class ShoppingCardTest extends IntegrationTest {
    /**
     * Called directly, outside any endpoint.
     */
    @Autowired
    private ReportService reportService;

    private String admin;
    /**
     * Product ids plus the water's name, which the invoice test looks for in the PDF text.
     */
    private long water;
    private long bottle;
    private String waterName;

    @BeforeEach
    void catalog() throws Exception {
        admin = loginAdmin();
        long category = createCategory(admin, newUrl(), null);
        waterName = "Water " + newUrl();
        water = createProduct(admin, newUrl(), waterName, 1200, category);
        bottle = createProduct(admin, newUrl(), "Bottle " + newUrl(), 500, category);
    }

    /**
     * Any answer other than 200 fails the test.
     */
    private void addToCart(String user, long productId, int count) throws Exception {
        mockMvc.perform(as(user, post("/user/shoppingCards")).contentType(MediaType.APPLICATION_JSON)
                .content(json(Map.of("productId", productId, "count", count)))).andExpect(status().isOk());
    }

    /** A new user whose open cart holds 3 waters (3600) and 2 bottles (1000). */
    private String userWithCart() throws Exception {
        // The second water add leaves the line at 3, not 5: adding a product already in the cart
        // sets its count, as cartKeepsOneLinePerProductWithItsSum asserts. The cart total is 3600
        // + 1000 = 4600.
        String user = login(newPhoneNumber());
        addToCart(user, water, 2);
        addToCart(user, water, 3);
        addToCart(user, bottle, 2);
        return user;
    }

    private long cartId(String user) throws Exception {
        // Every line of the open cart carries the same cart id, so the first line's id is enough;
        // the line's status is not checked.
        return Long.parseLong(read(mockMvc.perform(as(user, get("/user/shoppingCards")))
                .andReturn().getResponse().getContentAsString(), "$[0].shoppingCardId"));
    }

    /** Buys the user's cart at a gateway that answers the given authority. */
    private void buy(String user, String authority) throws Exception {
        // The create answer has code 100 and the given authority, and the test expects the payment
        // link to be built from that authority.
        when(zarinPalClient.createPayment(any())).thenReturn(CreateTransactionIdPayResponse.builder()
                .data(CreateTransactionIdPayResponse.Data.builder().code(100).authority(authority).build()).build());
        // The link is the gateway's StartPay address on port 8091, the default port of the payment
        // stub, with the authority appended.
        mockMvc.perform(as(user, get("/user/shoppingCards/buy/shop-orders")))
                .andExpect(jsonPath("$.link", is("http://localhost:8091/StartPay/" + authority)));
    }

    /**
     * The tests answer 100 for a paid verification and -9 for one not made.
     */
    private void gatewayVerifies(int code) {
        when(zarinPalClient.confirm(any())).thenReturn(ConfirmResponse.builder()
                .data(ConfirmResponse.Data.builder().code(code).build()).build());
    }

    @Test
    void cartKeepsOneLinePerProductWithItsSum() throws Exception {
        String user = userWithCart();
        // A filter expression yields a list, so contains matches a list of exactly one line. The
        // two water adds merged into count 3 and a sum of 3 × 1200 = 3600.
        mockMvc.perform(as(user, get("/user/shoppingCards")))
                .andExpect(jsonPath("$[?(@.productId == " + water + ")].count", contains(3)))
                .andExpect(jsonPath("$[?(@.productId == " + water + ")].sumPrice", contains(3600)))
                .andExpect(jsonPath("$[?(@.productId == " + bottle + ")].sumPrice", contains(1000)));

        // 999999 is taken as an id no product has; the answer is 400 with the key
        // product.not.found.
        mockMvc.perform(as(user, post("/user/shoppingCards")).contentType(MediaType.APPLICATION_JSON)
                        .content(json(Map.of("productId", 999999, "count", 1))))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.key", is("product.not.found")));
    }

    @Test
    void cartByIdIsShownOnlyToItsOwner() throws Exception {
        String user = userWithCart();
        long cart = cartId(user);
        // Two lines, one each for water and bottle.
        mockMvc.perform(as(user, get("/user/shoppingCards/id/" + cart))).andExpect(jsonPath("$.length()", is(2)));
        // Another user gets the same not-found key as for a cart that does not exist; the status
        // is not checked.
        mockMvc.perform(as(login(newPhoneNumber()), get("/user/shoppingCards/id/" + cart)))
                .andExpect(jsonPath("$.key", is("shopping.card.not.found")));
    }

    @Test
    void buyCreatesAPaymentForTheCartTotal() throws Exception {
        String user = userWithCart();
        String authority = "A" + UUID.randomUUID();
        buy(user, authority);

        ArgumentCaptor<CreateTransactionIdPayRequest> request = ArgumentCaptor.forClass(CreateTransactionIdPayRequest.class);
        verify(zarinPalClient).createPayment(request.capture());
        // The gateway is asked for ten times the cart total, 4600 × 10 = 46000, while the
        // transaction row stores 4600. The row is found by the authority as track id together with
        // the cart id.
        assertEquals(46000, request.getValue().getAmount());
        assertEquals(4600L, jdbcTemplate.queryForObject(
                "SELECT amount FROM water.transaction WHERE track_id = ? AND shopping_card_id = ?", Long.class, authority, cartId(user)));
    }

    @Test
    void cancelledPaymentReturnsToTheDashboard() throws Exception {
        // Status NOK needs neither a logged-in user nor a known authority, and the callback page
        // links back to the dashboard.
        mockMvc.perform(get("/payment/callback").param("Authority", "any").param("Status", "NOK"))
                .andExpect(status().isOk())
                .andExpect(view().name("callback"))
                .andExpect(content().string(containsString("dashboard")));
    }

    @Test
    void unpaidCallbackStoresTheStatusAndLeavesTheCartOpen() throws Exception {
        String user = userWithCart();
        long cart = cartId(user);
        String authority = "A" + UUID.randomUUID();
        buy(user, authority);
        // The gateway's -9 answer makes this payment unpaid.
        gatewayVerifies(-9);

        // The model's redirect value is a refresh string: after 1 second the callback page sends
        // the user back to shop-orders.
        mockMvc.perform(get("/payment/callback").param("Authority", authority).param("Status", "OK"))
                .andExpect(model().attribute("redirect", "1;url=shop-orders"))
                .andExpect(content().string(containsString("1;url=shop-orders")));

        ArgumentCaptor<ConfirmRequest> confirm = ArgumentCaptor.forClass(ConfirmRequest.class);
        verify(zarinPalClient).confirm(confirm.capture());
        assertEquals(authority, confirm.getValue().getAuthority());
        // Verify asks for the same 46000 as the payment request, the tenfold amount rather than
        // the stored 4600.
        assertEquals(46000, confirm.getValue().getAmount());
        assertEquals("PAYMENT_NOT_MADE", jdbcTemplate.queryForObject("SELECT s.code FROM water.transaction t "
                + "JOIN water.status_transaction s ON s.id = t.status_transaction_id WHERE t.track_id = ?", String.class, authority));
        // No payment date is set, and the history below stays empty.
        assertNull(jdbcTemplate.queryForObject("SELECT payment_date FROM water.shopping_card WHERE id = ?", Object.class, cart));
        mockMvc.perform(as(user, get("/user/shoppingCards/history"))).andExpect(jsonPath("$").isEmpty());
        // Changing the status of an unpaid cart is refused with 400; the same call succeeds once
        // the cart is paid, as the next test shows.
        mockMvc.perform(as(admin, put("/admin/shoppingCards/" + cart + "/status/READY")))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.key", is("status..can.not.change")));
    }

    @Test
    void unknownAuthorityIsRefused() throws Exception {
        // No transaction has this authority as its track id, so the answer carries the key
        // pay.not.found.
        mockMvc.perform(get("/payment/callback").param("Authority", "unknown").param("Status", "OK"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.key", is("pay.not.found")));
    }

    @Test
    void paidCartIsReadyInTheHistoryAndItsStatusCanChange() throws Exception {
        String user = userWithCart();
        long cart = cartId(user);
        String authority = "A" + UUID.randomUUID();
        buy(user, authority);
        gatewayVerifies(100);

        mockMvc.perform(get("/payment/callback").param("Authority", authority).param("Status", "OK"))
                .andExpect(status().isOk());

        // The user is new, so the history holds exactly this one cart. The id is cast to int
        // because JsonPath reads small numbers as Integer, which would not equal a Long.
        mockMvc.perform(as(user, get("/user/shoppingCards/history")))
                .andExpect(jsonPath("$[*].id", contains((int) cart)))
                .andExpect(jsonPath("$[0].shoppingCardStatus", is("READY")))
                .andExpect(jsonPath("$[0].payedDate").isNotEmpty());
        // After payment, the cart is no longer in the open cart list.
        mockMvc.perform(as(user, get("/user/shoppingCards"))).andExpect(jsonPath("$").isEmpty());

        // A large page size puts this cart on the first page among the carts earlier tests left,
        // and hasItem allows those others.
        mockMvc.perform(as(admin, get("/admin/shoppingCards")).param("size", "1000"))
                .andExpect(jsonPath("$.content[*].id", hasItem((int) cart)));
        // The admin sees the same two lines as the owner.
        mockMvc.perform(as(admin, get("/admin/shoppingCards/" + cart))).andExpect(jsonPath("$.length()", is(2)));
        mockMvc.perform(as(admin, put("/admin/shoppingCards/" + cart + "/status/READY"))).andExpect(status().isOk());
    }

    @Test
    void invoiceIsAPdfOfTheCartsLines() throws Exception {
        String user = userWithCart();
        long cart = cartId(user);
        // The invoice needs the user's address; the answer of this call is not checked.
        mockMvc.perform(as(user, post("/user/addresses")).contentType(MediaType.APPLICATION_JSON)
                .content(json(Map.of("city", "Tehran", "postalCode", "1234567890", "address", "Street 1"))));
        // Backdating the address makes its date differ from the cart's, so the date check below
        // can tell the two apart.
        jdbcTemplate.update("UPDATE water.address SET creation_date = '2020-01-01' "
                + "WHERE creator_id = (SELECT creator_id FROM water.shopping_card WHERE id = ?)", cart);

        byte[] pdf = mockMvc.perform(as(user, get("/user/factor/pdf/" + cart)))
                .andExpect(status().isOk())
                .andExpect(content().contentType(MediaType.APPLICATION_PDF))
                .andReturn().getResponse().getContentAsByteArray();
        // Only the first page is read, and the water's name must be on it.
        String text = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
        assertTrue(text.contains(waterName));
        // dated by the cart, not by the address
        assertTrue(text.contains(PersianDate.fromGregorian(jdbcTemplate.queryForObject(
                "SELECT modification_date::date FROM water.shopping_card WHERE id = ?", LocalDate.class, cart)).toString()));

        mockMvc.perform(as(login(newPhoneNumber()), get("/user/factor/pdf/" + cart)))
                .andExpect(jsonPath("$.key", is("shopping.card.not.found")));
    }

    @Test
    void reportServiceExportsAPdf() throws Exception {
        // A PDF file begins with the bytes %PDF-. The first five bytes are read as text, so an
        // answer shorter than five bytes throws.
        assertTrue(new String(reportService.exportPdfReport(), 0, 5).startsWith("%PDF-"));
    }
}
