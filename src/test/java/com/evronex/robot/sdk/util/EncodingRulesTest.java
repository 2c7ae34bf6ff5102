package com.evronex.robot.sdk.util;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import static org.junit.Assert.assertEquals;

/** The digest that signs a token request, and the Base64 that the debug log is written in. */
public class EncodingRulesTest {

    @Test
    public void digestHexKeepsLeadingZeros() throws Exception {
        // robot-13's MD5 starts with a zero digit
        for (String text : new String[]{"abc", "robot-13"}) {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            assertEquals(hex.toString(), HashUtil.digestHex(text));
        }
    }

    @Test
    public void base64PadsTheLastGroup() {
        for (String text : new String[]{"a", "ab", "abc", "abcd"}) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            assertEquals(Base64.getEncoder().encodeToString(bytes), Base64Encoder.encode(bytes));
        }
    }
}
