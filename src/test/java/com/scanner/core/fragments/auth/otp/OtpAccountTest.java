/*
 * Checks OtpAccount's codes against fixed expected values for counter-based and time-based
 * accounts. It also checks that otpauth URIs built by Otp parse back, that malformed URIs are
 * rejected, and that equality ignores the sync flag while serialization records it.
 */
package com.scanner.core.fragments.auth.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.otp.Otp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The code engine against the published test values, and what the account file and the sync compare. */
@RunWith(RobolectricTestRunner.class)
public class OtpAccountTest {
    private static final String KEY = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"; // "12345678901234567890"

    @Test
    public void codesMatchRfc4226AndRfc6238() {
        // Expected codes for counters 0 to 9; each account is built with counter c, so its code is
        // the c-th value.
        String[] hotp = {"755224", "287082", "359152", "969429", "338314", "254676", "287922", "162583", "399871", "520489"};
        for (int c = 0; c < hotp.length; c++)
            assertEquals(hotp[c], new OtpAccount("otpauth://hotp/a?secret=" + KEY + "&counter=" + c, 0).generateOtp(0).getCode());
        // RFC 6238 appendix B, SHA-1, 8 digits.
        long[] times = {59L, 1111111109L, 1111111111L, 1234567890L, 2000000000L, 20000000000L};
        String[] totp = {"94287082", "07081804", "14050471", "89005924", "69279037", "65353130"};
        OtpAccount account = new OtpAccount("otpauth://totp/Example:alice?secret=" + KEY + "&digits=8", false, 0);
        for (int i = 0; i < times.length; i++)
            assertEquals(totp[i], account.generateOtp(times[i] * 1000).getCode());
        // The label's "Example:" prefix is split off as the issuer.
        assertEquals("Example", account.getIssuer());
        assertEquals("alice", account.getLabel());
    }

    @Test
    public void aLinkFromOtpIsReadBackWithItsSecretAndDigits() {
        // At 59000 ms this gives the same code as the first time-based case, so buildUri carried
        // both the secret and the 8 digits.
        assertEquals("94287082", new OtpAccount(Otp.buildUri("alice", KEY, 8), 0).generateOtp(59000L).getCode());
        assertEquals("alice", new OtpAccount(Otp.getUri("alice", KEY), 0).getLabel());
    }

    @Test
    public void onlyOtpauthUrisWithASecretAreAccounts() {
        // Rejected in turn: a scheme that is not otpauth, a missing secret, an unknown type, and a
        // secret with characters outside the base32 alphabet.
        for (String uri : new String[]{"https://example.com", "otpauth://totp/a", "otpauth://motp/a?secret=" + KEY, "otpauth://totp/a?secret=1890"}) {
            try {
                new OtpAccount(uri, 0);
                // AssertionError is not an IllegalArgumentException, so it escapes the catch and
                // fails the test, naming the URI that was accepted.
                throw new AssertionError(uri);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void theSyncFlagDoesNotMakeAnotherAccount() {
        OtpAccount local = new OtpAccount("otpauth://totp/a?secret=" + KEY, false, 0);
        OtpAccount synced = new OtpAccount("otpauth://totp/a?secret=" + KEY, true, 0);
        // Equal despite the different sync flags, while a different label makes accounts unequal.
        assertEquals(local, synced);
        assertFalse(local.equals(new OtpAccount("otpauth://totp/b?secret=" + KEY, false, 0)));
        // The serialized form starts with the sync flag written as 1 or 0.
        assertTrue(synced.serialize().startsWith("1 ") && local.serialize().startsWith("0 "));
    }
}
