/*
 * Sends a text message through the gateway client, filling in credentials, sender number and body
 * id read once from configuration at construction. Callers pass only the recipient and text.
 */
package ir.velmerex.water.mellipayamak;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class MelliSms {
    private final MelliPayamkFeign melliPayamkFeign;
    private final String username;
    private final String password;
    private final String from;
    private final long bodyId;

    public MelliSms(MelliPayamkFeign melliPayamkFeign
            , @Value("${melli.payamk.username}") String username
            , @Value("${melli.payamk.password}") String password
            , @Value("${melli.payamk.from}") String from
            , @Value("${melli.payamk.bodyId}") long bodyId) {
        this.melliPayamkFeign = melliPayamkFeign;
        this.username = username;
        this.password = password;
        this.from = from;
        this.bodyId = bodyId;
    }

    public void sendSms(String to, String message){
        // The same message is passed for both text arguments of the second endpoint.
        String response = melliPayamkFeign.sendSmsV2(username, password, to, from, message, message, bodyId);
        // The reply is matched as raw text, not parsed. A response containing exactly this element
        // fails with a message.not.send rule error, and every other response returns normally.
        if (response.contains("<string xmlns=\"http://tempuri.org/\">11</string>")) throw new RuleException(ErrorMessage.error("message.not.send"));
    }
}
