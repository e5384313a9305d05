/*
 * Parses and checks an otpauth URI in the constructor. It keeps the raw URI for serialize and
 * toString, and keeps the derived name, label, issuer, digits, period and counter in final fields.
 * generateOtp passes the stored secret text to Otp on either the time path or the counter path,
 * and synced is the only state that changes after construction. Equality ignores digits, period,
 * counter and the sync flag.
 */
package com.scanner.core.fragments.auth.otp;

import android.net.Uri;

import java.security.GeneralSecurityException;
import java.util.Locale;

import app.util.otp.Otp;

/**
 * One authenticator account, read from an otpauth:// URI
 * (otpauth://totp|hotp/[issuer:]name?secret=BASE32[&issuer=..][&digits=6][&period=30][&counter=n]).
 * Time based accounts give a code for the time step of the given time, counter based ones for
 * their counter. In the account file each account is one line: the sync flag, a space, the URI.
 */
public class OtpAccount {
    /**
     * Start of the code period that the list screen shows.
     */
    public static long referenceTime;

    private final Uri uri;
    private final boolean counterBased;
    private final String name;
    private final String label;
    private final String issuer;
    private final String secret;
    private final int digits;
    private final int period;
    private final long counter;
    private boolean synced;

    /**
     * @param counter counter of a counter based account whose URI names none
     */
    public OtpAccount(Uri uri, int counter) {
        this(uri, false, counter);
    }

    public OtpAccount(String uri, int counter) {
        this(Uri.parse(uri), false, counter);
    }

    public OtpAccount(String uri, boolean synced, int counter) {
        this(Uri.parse(uri), synced, counter);
    }

    private OtpAccount(Uri uri, boolean synced, int counter) {
        if (!"otpauth".equals(uri.getScheme()))
            throw new IllegalArgumentException("Not an otpauth URI: " + uri);
        String type = uri.getAuthority();
        if (!"totp".equalsIgnoreCase(type) && !"hotp".equalsIgnoreCase(type))
            throw new IllegalArgumentException("Unknown type: " + type);
        secret = uri.getQueryParameter("secret");
        if (secret == null || secret.isEmpty())
            throw new IllegalArgumentException("No secret");
        // The decoded bytes are not kept: the secret stays as text and is handed to Otp again on
        // each generateOtp call.
        Otp.decodeBase32(secret);
        // uri must be assigned before the intParameter calls below, because that helper reads this
        // field.
        this.uri = uri;
        this.synced = synced;
        counterBased = "hotp".equalsIgnoreCase(type);
        String path = uri.getPath() == null ? "" : uri.getPath();
        name = path.startsWith("/") ? path.substring(1) : path;
        int colon = name.indexOf(':');
        // For the path /Site: me, the name is "Site: me" and the label is "me" after trimming.
        // Without an issuer parameter, the issuer is "Site", which is not trimmed.
        label = colon < 0 ? name : name.substring(colon + 1).trim();
        String issuerParam = uri.getQueryParameter("issuer");
        // An issuer query parameter wins over the name prefix; with neither, the issuer is the
        // empty string.
        issuer = issuerParam != null ? issuerParam : colon < 0 ? "" : name.substring(0, colon);
        // Non-numeric digits, period or counter values make parseInt or parseLong throw
        // NumberFormatException out of the constructor.
        digits = intParameter("digits", 6);
        period = intParameter("period", Otp.TIME_STEP_SECONDS);
        String counterParam = uri.getQueryParameter("counter");
        this.counter = counterParam != null ? Long.parseLong(counterParam) : counter;
    }

    private int intParameter(String key, int def) {
        String value = uri.getQueryParameter(key);
        return value == null ? def : Integer.parseInt(value);
    }

    public String getName() {
        return name;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * The code for the given time (milliseconds) or, counter based, for the account's counter.
     */
    public Code generateOtp(long time) {
        try {
            // For counter accounts the time argument is ignored. The counter goes in as
            // counter*1000 ms with a one-second period, so counter 5 becomes time 5000 and step 5.
            // Because the counter is final, repeated calls give the same code.
            return new Code(counterBased ? Otp.getCodeStringAt(secret, counter * 1000L, 1, digits)
                    : Otp.getCodeStringAt(secret, time, period, digits));
        } catch (GeneralSecurityException e) {
            // The checked exception reaches callers wrapped in an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public String serialize() {
        return (synced ? "1 " : "0 ") + uri;
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OtpAccount)) return false;
        OtpAccount other = (OtpAccount) o;
        return counterBased == other.counterBased && secret.equalsIgnoreCase(other.secret)
                && name.equals(other.name) && issuer.equals(other.issuer);
    }

    @Override
    public int hashCode() {
        // Leaving issuer out still makes equal accounts hash alike for ASCII secrets, and
        // upper-casing the secret matches the case-insensitive secret test in equals.
        return secret.toUpperCase(Locale.ROOT).hashCode() * 31 + name.hashCode();
    }

    public static class Code {
        private final String code;

        Code(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
