/*
 * Drives the sign-in flows through MockMvc against the running application. It covers SMS sign-up
 * and login via /users/registerV2 and /users/verifyCode, email sign-up via /users/register, token
 * checks on /user/users, and validation messages. Sent codes are read back from the sentSms map
 * keyed by phone number, and the mocked SMS client counts sends.
 */
package ir.velmerex.water;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class AuthenticationTest extends IntegrationTest {

    /**
     * A fresh number gets login false, a four-digit code by SMS and an id; posting that id and
     * code with isLogin false answers a token that opens the user's own page.
     */
    @Test
    void signUpBySmsCodeOpensTheUsersPages() throws Exception {
        String phoneNumber = newPhoneNumber();
        String answer = postJson("/users/registerV2", Map.of("phoneNumber", phoneNumber));
        assertEquals("false", read(answer, "$.login"));
        String code = sentSms.get(phoneNumber);
        assertEquals(4, code.length());

        String token = read(postJson("/users/verifyCode", Map.of("id", Long.parseLong(read(answer, "$.id")),
                "code", Integer.parseInt(code), "isLogin", false)), "$.token");

        mockMvc.perform(as(token, get("/user/users")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.phoneNumber", is(phoneNumber)));
    }

    /**
     * Two requests for one number within the window answer the same id and send only one SMS, so
     * repeated requests do not resend codes.
     */
    @Test
    void secondRequestWithinThreeMinutesReusesTheCode() throws Exception {
        String phoneNumber = newPhoneNumber();
        String first = postJson("/users/registerV2", Map.of("phoneNumber", phoneNumber));
        String second = postJson("/users/registerV2", Map.of("phoneNumber", phoneNumber));

        assertEquals(read(first, "$.id"), read(second, "$.id"));
        verify(melliPayamkFeign, times(1)).sendSmsV2(any(), any(), eq(phoneNumber), any(), any(), any(), anyLong());
    }

    /**
     * login registers the number first, and clearing sentSms makes the later read pick up only the
     * new code; the answer's login flag is then true.
     */
    @Test
    void registeredNumberLogsInWithANewCode() throws Exception {
        String phoneNumber = newPhoneNumber();
        login(phoneNumber);
        sentSms.clear();

        String answer = postJson("/users/registerV2", Map.of("phoneNumber", phoneNumber));
        assertEquals("true", read(answer, "$.login"));
        String token = read(postJson("/users/verifyCode", Map.of("id", Long.parseLong(read(answer, "$.id")),
                "code", Integer.parseInt(sentSms.get(phoneNumber)), "isLogin", true)), "$.token");

        mockMvc.perform(as(token, get("/user/users")))
                .andExpect(jsonPath("$.phoneNumber", is(phoneNumber)));
    }

    /**
     * Covers three refusals: a wrong code, the right code after a wrong one, and a login code
     * older than three minutes.
     */
    @Test
    void wrongUsedOrExpiredCodeIsRefused() throws Exception {
        String phoneNumber = newPhoneNumber();
        long id = Long.parseLong(read(postJson("/users/registerV2", Map.of("phoneNumber", phoneNumber)), "$.id"));
        int code = Integer.parseInt(sentSms.get(phoneNumber));

        // Any value other than the code works as a wrong guess. 1000 is the smallest four-digit
        // code, so it takes 1001 rather than 999 to keep the guess four digits; 4821 would take
        // 4820.
        verifyCode(id, code == 1000 ? 1001 : code - 1, false).andExpect(status().isBadRequest());
        // the wrong guess used the code up
        verifyCode(id, code, false).andExpect(status().isBadRequest());

        String loginNumber = newPhoneNumber();
        login(loginNumber);
        long loginId = Long.parseLong(read(postJson("/users/registerV2", Map.of("phoneNumber", loginNumber)), "$.id"));
        // Moves the code's creation time four minutes back, one minute past the three-minute
        // window, without waiting.
        jdbcTemplate.update("UPDATE water.temp_code SET creation_date = creation_date - interval '4 minutes' WHERE id = ?", loginId);
        verifyCode(loginId, Integer.parseInt(sentSms.get(loginNumber)), true).andExpect(status().isBadRequest());
    }

    private ResultActions verifyCode(long id, int code, boolean isLogin) throws Exception {
        return mockMvc.perform(post("/users/verifyCode").contentType(MediaType.APPLICATION_JSON)
                .content(json(Map.of("id", id, "code", code, "isLogin", isLogin))));
    }

    /**
     * The email form answers a token directly; a second request with the same phone number or the
     * same email is refused with the message resolved for its key.
     */
    @Test
    void registerAnswersATokenAndRefusesAnAddressAlreadyRegistered() throws Exception {
        String phoneNumber = newPhoneNumber();
        String email = phoneNumber + "@mail.test";
        String token = read(postJson("/users/register", Map.of("email", email, "phoneNumber", phoneNumber)), "$.token");
        mockMvc.perform(as(token, get("/user/users")))
                .andExpect(jsonPath("$.email", is(email)));

        mockMvc.perform(post("/users/register").contentType(MediaType.APPLICATION_JSON)
                        .content(json(Map.of("email", "other" + email, "phoneNumber", phoneNumber))))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message", is("This phone number is already registered")));
        // A new phone number here isolates the email check from the phone check.
        mockMvc.perform(post("/users/register").contentType(MediaType.APPLICATION_JSON)
                        .content(json(Map.of("email", email, "phoneNumber", newPhoneNumber()))))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message", is("This email is already registered")));
    }

    /**
     * No token and an unparsable token both leave the request anonymous in
     * JwtAuthenticationFilter, and the user pages answer 403 rather than 401.
     */
    @Test
    void userPagesRefuseAMissingOrForgedToken() throws Exception {
        mockMvc.perform(get("/user/users")).andExpect(status().isForbidden());
        mockMvc.perform(as("not.a.token", get("/user/users")))
                .andExpect(status().isForbidden());
    }

    @Test
    void logoutAnswers200() throws Exception {
        mockMvc.perform(as(login(newPhoneNumber()), post("/api/v1/auth/logout")))
                .andExpect(status().isOk());
    }

    /**
     * "0912" has four digits, so bean validation refuses it and RestExceptionHandler answers the
     * constraint's own message.
     */
    @Test
    void invalidPhoneNumberAnswersTheConstraintMessage() throws Exception {
        mockMvc.perform(post("/users/registerV2").contentType(MediaType.APPLICATION_JSON)
                        .content(json(Map.of("phoneNumber", "0912"))))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message", is("Phone number must be 11 digits")));
    }
}
