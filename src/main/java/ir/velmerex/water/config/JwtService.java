/*
 * Issues and checks HMAC-signed tokens whose subject is User.getUsername(), the phone number.
 * AuthenticationService calls generateToken after sign-up or login, and JwtAuthenticationFilter
 * calls extractUsername on every request that carries a token.
 */
package ir.velmerex.water.config;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.security.Keys;

import ir.velmerex.water.model.User;

import java.util.Date;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Signs and reads the JWTs that carry a user's phone number.
 */
@Service
public class JwtService {
    private final SecretKey key;
    private final long expiration;

    public JwtService(@Value("${app.jwt.secret}") String secret, @Value("${app.jwt.expiration}") long expiration) {
        // The secret is Base64 text; Keys.hmacShaKeyFor refuses keys shorter than 256 bits, so a
        // short secret stops startup.
        this.key = Keys.hmacShaKeyFor(Decoders.BASE64.decode(secret));
        this.expiration = expiration;
    }

    public String generateToken(User user) {
        // The expiration property is in milliseconds and is added to the current time, so 86400000
        // gives a token valid for one day; the subject is the phone number.
        return Jwts.builder()
                .subject(user.getUsername())
                .issuedAt(new Date())
                .expiration(new Date(System.currentTimeMillis() + expiration))
                .signWith(key)
                .compact();
    }

    /**
     * Throws a JwtException when the token is not signed with this key or has expired.
     */
    public String extractUsername(String token) {
        return Jwts.parser().verifyWith(key).build().parseSignedClaims(token).getPayload().getSubject();
    }
}
