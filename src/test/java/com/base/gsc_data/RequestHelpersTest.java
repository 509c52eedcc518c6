/*
 * Pins CommonTools' request helpers using small request classes: the sorted key=value string of
 * non-null instance fields including inherited ones, the body map, an MD5 sign over that string,
 * and the copy of parent-class fields.
 */
package com.base.gsc_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.base.gsc_data.utils.CommonTools;

import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestHelpersTest {

    static class BaseRequest {
        /**
         * Static, so the helpers leave it out, and it never appears in the strings below.
         */
        public static String VERSION = "3";
        String timestamp = "1700000000";
        /**
         * Null by default, and absent from every output until it is set.
         */
        String nonce;
    }

    static class LoginRequest extends BaseRequest {
        String user_id = "player01";
        int age = 18;
    }

    @Test
    public void requestFieldsMakeTheParameterStringBodyAndSign() throws Exception {
        CommonTools tools = CommonTools.getInstance();
        LoginRequest request = new LoginRequest();
        // Fields from both classes, sorted by name and joined with &, with the int printed as 18.
        assertEquals("age=18&timestamp=1700000000&user_id=player01", tools.catRequestParams(request));
        Map<String, Object> body = new LinkedHashMap<>(tools.params2BodyMap(request));
        assertEquals("{age=18, timestamp=1700000000, user_id=player01}", body.toString());
        // The expected sign is computed independently as the lowercase hex MD5 of the UTF-8
        // parameter string, padded to 32 digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("age=18&timestamp=1700000000&user_id=player01".getBytes(StandardCharsets.UTF_8))));
        assertEquals(md5, tools.checkIntegrity(request));
        request.nonce = "n1";
        // Setting nonce adds it to the signed string, so the sign changes.
        assertNotEquals(md5, tools.checkIntegrity(request));
    }

    @Test
    public void parentCopyTakesOnlyTheParentsFields() {
        LoginRequest from = new LoginRequest();
        from.timestamp = "1800000000";
        from.nonce = "n2";
        from.user_id = "other";
        LoginRequest to = new LoginRequest();
        // The argument order is (to, from).
        CommonTools.getInstance().copyParentObject(to, from);
        assertEquals("1800000000", to.timestamp);
        assertEquals("n2", to.nonce);
        // user_id is declared in the subclass, so it keeps the target's own value.
        assertEquals("player01", to.user_id);
    }
}
