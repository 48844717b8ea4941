/*
 * Serves the public sign-up and sign-in endpoints. /register takes full details, checks them with
 * validateRegister, and then registers. The phone flow takes two steps. registerV2 either issues a
 * login code for an existing user or creates a temporary user, and returns that record's id with a
 * flag saying which. verifyCode receives the flag back as isLogin and checks the request against
 * the matching store. A phone number coming back either registers a new user or authenticates an
 * existing one.
 */
package ir.velmerex.water.controller.unAthorize;

import ir.velmerex.water.dto.request.AuthenticationRequestV2;
import ir.velmerex.water.dto.request.RegisterRequest;
import ir.velmerex.water.dto.request.VerifyCodeRequest;
import ir.velmerex.water.dto.response.AuthenticationResponse;
import ir.velmerex.water.dto.response.RegisterV2Response;
import ir.velmerex.water.model.TempCode;
import ir.velmerex.water.model.TempUser;
import ir.velmerex.water.model.User;
import ir.velmerex.water.service.authservice.AuthenticationService;
import ir.velmerex.water.service.tempcode.TempCodeService;
import ir.velmerex.water.service.tempuserService.TempUserService;

import jakarta.validation.Valid;

import java.util.Objects;
import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/users")
@AllArgsConstructor
public class AuthenticationController {
    /**
     * Creates users and produces the authentication responses.
     */
    private final AuthenticationService service;

    /**
     * Issues and checks codes for phone numbers that already belong to a user.
     */
    private final TempCodeService tempCodeService;
    /**
     * Holds pending sign-ups for phone numbers that have no user yet.
     */
    private final TempUserService tempUserService;

    /**
     * validateRegister is called first and its result is ignored, so it can stop the request only
     * by throwing.
     */
    @PostMapping("/register")
    public ResponseEntity<AuthenticationResponse> register(@RequestBody RegisterRequest request) {
        service.validateRegister(request.getEmail(), request.getPhoneNumber());
        return ResponseEntity.ok(service.register(request));
    }

    /**
     * The returned id is a TempCode id for an existing user and a TempUser id otherwise, and the
     * boolean tells which one it is.
     */
    @PostMapping("/registerV2")
    public ResponseEntity<RegisterV2Response> registerV2(@Valid @RequestBody AuthenticationRequestV2 request) {
        Optional<User> user = service.findByPhoneNumber(request.getPhoneNumber());
        if (user.isPresent()) {
            final TempCode tempCode = tempCodeService.sendCode(user.get());
            return ResponseEntity.ok(new RegisterV2Response(tempCode.getId(), request.getPhoneNumber(), true));
        } else {
            final TempUser tempUser = tempUserService.createUser(request.getPhoneNumber());
            return ResponseEntity.ok(new RegisterV2Response(tempUser.getId(), request.getPhoneNumber(), false));
        }
    }

    @PostMapping("/verifyCode")
    public ResponseEntity<?> verifyCode(@Valid @RequestBody VerifyCodeRequest verifyCodeRequest){
        String phoneNumber;
        // isLogin chooses which store checks the request, so it must match the branch of
        // registerV2 that produced the id.
        if (verifyCodeRequest.getIsLogin()) {
            phoneNumber= tempCodeService.isValid(verifyCodeRequest);
        } else {
            phoneNumber = tempUserService.isValid(verifyCodeRequest);
            // A successful new sign-up returns straight from register and never reaches
            // authenticate.
            if (Objects.nonNull(phoneNumber))
                return ResponseEntity.ok(service.register(phoneNumber));

        }
        // A null phone number from either check counts as failure and yields a 400 with an empty
        // body.
        if (Objects.nonNull(phoneNumber))
            return ResponseEntity.ok(service.authenticate(phoneNumber));
        else
            return ResponseEntity.badRequest().build();

    }

}
