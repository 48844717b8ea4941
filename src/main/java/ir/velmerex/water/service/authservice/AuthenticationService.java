/*
 * Offers two sign-up paths and one login. register(RegisterRequest) saves an email and a phone
 * number, register(String) finds or saves a number after its SMS code is verified, and
 * authenticate signs in an existing number. Each path ends in createResponse, which asks
 * JwtService for a token. Failures throw RuleException keys that RestExceptionHandler turns into
 * 400 answers.
 */
package ir.velmerex.water.service.authservice;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.config.JwtService;
import ir.velmerex.water.dto.request.RegisterRequest;
import ir.velmerex.water.dto.response.AuthenticationResponse;
import ir.velmerex.water.model.Role;
import ir.velmerex.water.model.User;
import ir.velmerex.water.repository.UserRepository;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * Registers users and answers the JWT that opens their pages.
 */
@Service
@RequiredArgsConstructor
public class AuthenticationService {
    private final UserRepository userRepository;
    private final JwtService jwtService;

    public Optional<User> findByPhoneNumber(String phoneNumber) {
        return userRepository.findByPhoneNumber(phoneNumber);
    }

    public void validateRegister(String email, String phoneNumber) {
        // The email is checked first, so when both are taken the client sees "email.is.exist".
        if (userRepository.findByEmail(email).isPresent())
            throw new RuleException(ErrorMessage.error("email.is.exist"));
        if (findByPhoneNumber(phoneNumber).isPresent())
            throw new RuleException(ErrorMessage.error("phone.number.is.exist"));
    }

    public AuthenticationResponse register(RegisterRequest request) {
        // Saves without any duplicate check, so validateRegister must run first.
        return createResponse(userRepository.save(User.builder()
                .email(request.getEmail())
                .phoneNumber(request.getPhoneNumber())
                .role(Role.USER)
                .build()));
    }

    /**
     * Registers the phone number whose SMS code was verified; a number registered meanwhile is
     * found instead.
     */
    public AuthenticationResponse register(String phoneNumber) {
        return createResponse(findByPhoneNumber(phoneNumber)
                .orElseGet(() -> userRepository.save(User.builder().phoneNumber(phoneNumber).role(Role.USER).build())));
    }

    public AuthenticationResponse authenticate(String phoneNumber) {
        // An unknown number throws "user.not.found" rather than creating a user.
        return createResponse(findByPhoneNumber(phoneNumber)
                .orElseThrow(() -> new RuleException(ErrorMessage.error("user.not.found"))));
    }

    private AuthenticationResponse createResponse(User user) {
        // Every call signs a new token with a fresh expiry.
        return AuthenticationResponse.builder().token(jwtService.generateToken(user)).build();
    }
}
