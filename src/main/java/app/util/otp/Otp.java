/*
 * Generates and checks time-based one-time codes from a shared secret given as Base32 or hex text,
 * and builds otpauth links and QR-chart URLs for enrolling it. Code generation and verification
 * turn milliseconds into a step counter in timeCounter, decode the secret with decodeBase32 or
 * decodeHex, and hand both to computeHotp, which returns the numeric code. The string variants
 * left-pad that code with padWithZeros, and verification compares a code against one step or a
 * window of steps. The public overloads differ in which of time, step and digit count they fill
 * from defaults: the current clock, TIME_STEP_SECONDS and DEFAULT_DIGITS.
 */
package app.util.otp;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Otp {

    public static final int TIME_STEP_SECONDS = 30;
    /**
     * Not final: assigning it changes the code length used by every method that does not take a
     * digit count.
     */
    public static int DEFAULT_DIGITS = 6;
    public static int QR_SIZE = 200;
    /**
     * A run of ZERO_PAD_LENGTH (100) zeros built once in the static block; padWithZeros copies a
     * prefix of it, so padding is limited to 100 characters.
     */
    private static final String ZEROS;
    private static int ZERO_PAD_LENGTH;

    static {
        ZERO_PAD_LENGTH = 100;
        char[] zeros = new char[ZERO_PAD_LENGTH];
        Arrays.fill(zeros, '0');
        ZEROS = new String(zeros);
    }

    public static String getQrUrl(String keyId, String secret, int digits) {
        return buildQrUrl(keyId, secret, digits, QR_SIZE);
    }

    public static String buildQrUrl(String keyId, String secret, int digits, int qrSize) {
        StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("https://chart.googleapis.com/chart?chs=");
        // With qrSize 200 this yields chs=200x200, then the fixed chld and cht parameters, and
        // chl= followed by the encoded otpauth URI.
        stringBuilder.append("" + qrSize + "x" + qrSize + "&chld=M|0&cht=qr&chl=");
        appendOtpAuthUri(keyId, secret, stringBuilder, digits, true);
        return stringBuilder.toString();
    }

    public static String getDefaultQrUrl(String keyId, String secret) {
        return buildQrUrl(keyId, secret, DEFAULT_DIGITS, QR_SIZE);
    }

    public static String getUri(String keyId, String secret) {
        return buildUri(keyId, secret, DEFAULT_DIGITS);
    }

    public static String buildUri(String keyId, String secret, int digits) {
        StringBuilder uri = new StringBuilder(128);
        appendOtpAuthUri(keyId, secret, uri, digits, false);
        return uri.toString();
    }

    /**
     * delta is in milliseconds and widens the accepted time on both sides; see verifyWindow.
     */
    public static boolean verifyNow(String secret, int code, long delta)
            throws GeneralSecurityException {
        return verifyAtWithDigits(
                secret, code, delta, System.currentTimeMillis(), TIME_STEP_SECONDS, DEFAULT_DIGITS);
    }

    public static boolean verifyAt(String secret, int code, long delta, long time, int timeStep) throws GeneralSecurityException {
        return verifyAtWithDigits(secret, code, delta, time, timeStep, DEFAULT_DIGITS);
    }

    public static boolean verifyAtWithDigits(String secret, int code, long delta, long time, int timeStep, int digits)
            throws GeneralSecurityException {
        return verifyWindow(decodeBase32(secret), code, delta, time, timeStep, digits);
    }

    private static boolean verifyWindow(
            byte[] secret, int code, long delta, long time, int timeStep, int digits) throws GeneralSecurityException {
        boolean found = false;
        // With delta of zero or less only the step containing time is checked. Otherwise every
        // step from time minus delta to time plus delta is tried: time 65,000 ms, step 30 and
        // delta 30,000 give counters 1 through 3, and the first match returns true.
        if (delta <= 0) {
            if (((long) computeHotp(secret, timeCounter(time, timeStep), digits)) == ((long) code)) {
                return true;
            }
            return false;
        }
        long timeCounter = timeCounter(time - delta, timeStep);
        long timeCounter2 = timeCounter(delta + time, timeStep);
        while (timeCounter <= timeCounter2) {
            if (((long) computeHotp(secret, timeCounter, digits)) == ((long) code)) {
                return true;
            }
            timeCounter++;
        }
        return found;
    }

    /**
     * window is in milliseconds, like delta in verifyNow; the secret is decoded with decodeHex
     * instead of decodeBase32.
     */
    public static boolean verifyHexNow(String hexSecret, int code, long window) throws GeneralSecurityException {
        return verifyHexAtWithDigits(
                hexSecret, code, window, System.currentTimeMillis(), TIME_STEP_SECONDS, DEFAULT_DIGITS);
    }

    public static boolean verifyHexAt(String hexSecret, int code, long window, long time, int timeStep) throws GeneralSecurityException {
        return verifyHexAtWithDigits(hexSecret, code, window, time, timeStep, DEFAULT_DIGITS);
    }

    public static boolean verifyHexAtWithDigits(
            String hexSecret, int otp, long window, long heh, int timeoutSeconds, int digits) throws GeneralSecurityException {
        return verifyWindow(decodeHex(hexSecret), otp, window, heh, timeoutSeconds, digits);
    }

    /**
     * Truncates milliseconds to whole seconds, then to whole steps: 95,000 ms with a 30 s step
     * gives counter 3.
     */
    private static long timeCounter(long heh, int timeStep) {
        return (heh / 1000) / ((long) timeStep);
    }

    /**
     * Returns the digits unchanged when they already reach width; otherwise prepends zeros, so
     * 4217 at width 6 becomes 004217.
     */
    public static String padWithZeros(int value, int width) {
        StringBuilder stringBuilder;
        String num = Integer.toString(value);
        if (num.length() >= width) {
            return num;
        }
        stringBuilder = new StringBuilder(width);
        int zerosToPrepend = width - num.length();
        stringBuilder.append(ZEROS, 0, zerosToPrepend);
        stringBuilder.append(num);
        return stringBuilder.toString();
    }

    /**
     * For the chart URL the query separators are percent-encoded so the whole otpauth URI can sit
     * inside its chl value; a plain link keeps them. Account and secret are appended as given.
     */
    private static void appendOtpAuthUri(
            String account, String secret, StringBuilder result, int digits, boolean inQrUrl) {
        result.append("otpauth://totp/").append(account);
        result.append(inQrUrl ? "%3Fsecret%3D" : "?secret=").append(secret);
        result.append(inQrUrl ? "%26digits%3D" : "&digits=").append(digits);
    }

    public static byte[] decodeBase32(String base32String) {
        // Each character carries 5 bits, so the buffer is the bit count rounded up to bytes: 16
        // characters give 80 bits and 10 bytes.
        int expectedLength = ((base32String.length() * 5) + 7) / 8;
        byte[] bArr = new byte[expectedLength];
        int pendingState = 0;
        int index = 0;
        int written = 0;
        int current = 0;
        int bitsRead = 0;
        while (true) {
            if (index >= base32String.length()) {
                // Only reaching the end of the text records the unfinished state; a break on '='
                // leaves pendingState at 0.
                pendingState = current;
                break;
            }
            // Accepts letters in either case as values 0 to 25 and digits 2 to 7 as 26 to 31; any
            // other character except '=' throws IllegalArgumentException.
            int charAt = base32String.charAt(index);
            if (charAt >= 97 && charAt <= 122) {
                charAt -= 97;
            } else if (charAt >= 65 && charAt <= 90) {
                charAt -= 65;
            } else {
                if (charAt < 50 || charAt > 55) {
                    if (charAt != 61) {
                        throw new IllegalArgumentException("Invalid base-32 character: " + (char) charAt);
                    }
                    // padding ends the input; a partially filled byte is dropped
                    break;
                }
                charAt -= 50;
                charAt += 26;
            }
            int next;
            // current is the position of this character within an 8-character group, and 8
            // characters fill exactly 5 bytes; the cases that complete a byte write it and keep
            // the leftover low bits, already shifted into place, in bitsRead.
            switch (current) {
                case 0:
                    bitsRead = (charAt & 31) << 3;
                    current = 1;
                    break;
                case 1:
                    next = written + 1;
                    bArr[written] = (byte) (bitsRead | ((charAt & 28) >> 2));
                    bitsRead = (charAt & 3) << 6;
                    current = 2;
                    written = next;
                    break;
                case 2:
                    bitsRead |= (charAt & 31) << 1;
                    current = 3;
                    break;
                case 3:
                    next = written + 1;
                    bArr[written] = (byte) (bitsRead | ((charAt & 16) >> 4));
                    bitsRead = (charAt & 15) << 4;
                    current = 4;
                    written = next;
                    break;
                case 4:
                    next = written + 1;
                    bArr[written] = (byte) (bitsRead | ((charAt & 30) >> 1));
                    bitsRead = (charAt & 1) << 7;
                    current = 5;
                    written = next;
                    break;
                case 5:
                    bitsRead |= (charAt & 31) << 2;
                    current = 6;
                    break;
                case 6:
                    next = written + 1;
                    bArr[written] = (byte) (bitsRead | ((charAt & 24) >> 3));
                    bitsRead = (charAt & 7) << 5;
                    current = 7;
                    written = next;
                    break;
                case 7:
                    bitsRead |= charAt & 31;
                    bArr[written] = (byte) bitsRead;
                    written++;
                    current = 0;
                    break;
                default:
                    break;
            }
            index++;
        }
        // Writes the leftover bits as a final byte when the text ends mid-group: for 5 characters
        // the loop writes three bytes and this adds the fourth, matching the expected 4.
        if (pendingState != 0) {
            bArr[written] = (byte) bitsRead;
            written++;
        }
        // Trims the buffer only when fewer bytes were written, which happens when '=' ends the
        // loop early.
        return written != expectedLength ? Arrays.copyOf(bArr, written) : bArr;
    }


    public static byte[] decodeHex(String hexString) {
        // Two characters per byte; an odd length rounds up, so "ABC" allocates 2 bytes.
        int expectedLength = ((hexString.length() * 4) + 7) / 8;
        byte[] result = new byte[expectedLength];
        int halfByte = 0;
        int written = 0;
        int decodeByte = 0;
        for (int index = 0; index < hexString.length(); index++) {
            int c = hexString.charAt(index);
            if (c >= 48 && c <= 57) {
                c -= 48;
            } else {
                if (c >= 97 && c <= 102) {
                    c -= 97;
                } else {
                    if (c < 65 || c > 70) {
                        throw new IllegalArgumentException("Invalid hex character: " + (char) c);
                    }
                    c -= 65;
                }
                c += 10;
            }
            // The first nibble of a pair goes to the high half and the second completes the byte,
            // so "AB" becomes 0xAB.
            if (halfByte == 0) {
                decodeByte = (c & 15) << 4;
                halfByte = 1;
            } else {
                decodeByte = (c & 15) | decodeByte;
                result[written] = (byte) decodeByte;
                written++;
                halfByte = 0;
            }
        }
        // An odd trailing nibble is stored in the low half of its own byte, so "ABC" decodes to
        // 0xAB, 0x0C.
        if (halfByte != 0) {
            result[written] = (byte) (decodeByte >> 4);
            written++;
        }
        return written != expectedLength ? Arrays.copyOf(result, written) : result;
    }

    public static String generateSecret() {
        // 16 Base32 characters encode 80 bits, a 10-byte key once decoded.
        return generateBase32Secret(16);
    }

    public static String generateBase32Secret(int length) {
        StringBuilder sb = new StringBuilder(length);
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            // SecureRandom picks 0 to 31 uniformly; 0-25 become 'A'-'Z' and 26-31 become '2'-'7',
            // the alphabet decodeBase32 reads.
            int value = random.nextInt(32);
            if (value < 26) {
                value += 65;
            } else {
                value = (value - 26) + 50;
            }
            sb.append((char) value);

        }
        return sb.toString();
    }

    public static int getCode(String secret) throws GeneralSecurityException {
        return getCodeAtWithDigits(secret, System.currentTimeMillis(), TIME_STEP_SECONDS, DEFAULT_DIGITS);
    }

    public static int getCodeWithDigits(String secret, int digits) throws GeneralSecurityException {
        return getCodeAtWithDigits(secret, System.currentTimeMillis(), TIME_STEP_SECONDS, digits);
    }

    public static int getHexCode(String hexSecret) throws GeneralSecurityException {
        return getHexCodeAtWithDigits(hexSecret, System.currentTimeMillis(), TIME_STEP_SECONDS, DEFAULT_DIGITS);
    }

    public static int getHexCodeWithDigits(String hexSecret, int digits) throws GeneralSecurityException {
        return getHexCodeAtWithDigits(hexSecret, System.currentTimeMillis(), TIME_STEP_SECONDS, digits);
    }

    public static String getCodeString(String secret) throws GeneralSecurityException {
        return getCodeStringAt(secret, System.currentTimeMillis(), TIME_STEP_SECONDS, DEFAULT_DIGITS);
    }

    public static String getCodeStringWithDigits(String secret, int digits) throws GeneralSecurityException {
        return getCodeStringAt(secret, System.currentTimeMillis(), TIME_STEP_SECONDS, digits);
    }

    public static String getHexCodeString(String hexSecret) throws GeneralSecurityException {
        return getHexCodeStringAt(hexSecret, System.currentTimeMillis(), TIME_STEP_SECONDS, DEFAULT_DIGITS);
    }

    public static String getHexCodeStringWithDigits(String hexSecret, int digits) throws GeneralSecurityException {
        return getHexCodeStringAt(hexSecret, System.currentTimeMillis(), TIME_STEP_SECONDS, digits);
    }

    public static String generateHexSecret() {
        // 32 hex characters decode to a 16-byte key.
        return generateHexSecretOfLength(32);
    }

    public static String generateHexSecretOfLength(int length) {
        StringBuilder stringBuilder = new StringBuilder(length);
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            // Emits digits 0-9 and uppercase A-F, which decodeHex accepts.
            int nextInt = random.nextInt(16);
            if (nextInt < 10) {
                nextInt += 48;
            } else {
                nextInt = (nextInt - 10) + 65;
            }
            stringBuilder.append((char) nextInt);
        }
        return stringBuilder.toString();
    }

    public static int getCodeAt(String secret, long time, int timeStep) throws GeneralSecurityException {
        return getCodeAtWithDigits(secret, time, timeStep, DEFAULT_DIGITS);
    }


    public static int getCodeAtWithDigits(
            String base32Secret, long heh, int digits, int digits2) throws GeneralSecurityException {
        // The third parameter is used as the step length in seconds and the fourth as the number
        // of digits.
        long timeCounter = timeCounter(heh, digits);
        byte[] decodedSecret = decodeBase32(base32Secret);
        return computeHotp(decodedSecret, timeCounter, digits2);

    }

    private static int computeHotp(byte[] key, long counter, int digits) throws GeneralSecurityException {
        String algorithm = "HmacSHA1";

        // big-endian counter; bytes are only filled while the value is positive
        byte[] data = new byte[8];
        long value = counter;
        int index = 7;
        while (value > 0) {
            data[index] = (byte) ((int) (value & 0xFF));
            value >>= 8;
            index--;
        }

        SecretKeySpec signKey = new SecretKeySpec(key, algorithm);
        Mac mac = Mac.getInstance(algorithm);
        mac.init(signKey);
        byte[] hash = mac.doFinal(data);
        // The low 4 bits of the last hash byte pick an offset from 0 to 15; the 4 bytes from
        // there, read big-endian, stay inside the 20-byte SHA-1 output.
        int offset = hash[hash.length - 1] & 0xF;

        long truncatedHash = 0;
        for (int i = offset; i < offset + 4; ++i) {
            truncatedHash <<= 8;
            truncatedHash |= (hash[i] & 0xFF);
        }

        // Clearing the top bit keeps the value non-negative, so the remainder is too; with 6
        // digits the modulus is 1,000,000 and 1,357,924,680 becomes 924,680.
        truncatedHash &= 0x7FFFFFFF;
        long modulus = 1;
        // Ten or more digits leave the value unreduced, since after the mask it is always below
        // 2^31.
        for (int i = 0; i < digits; i++) {
            modulus *= 10;
        }
        truncatedHash %= modulus;

        return (int) truncatedHash;

    }


    public static int getHexCodeAt(String hexSecret, long heh, int digits) throws GeneralSecurityException {
        // Passes its third argument on as the step length and uses DEFAULT_DIGITS for the code
        // length.
        return getHexCodeAtWithDigits(hexSecret, heh, digits, DEFAULT_DIGITS);
    }

    public static int getHexCodeAtWithDigits(
            String hexSecret, long heh, int digits, int digits2) throws GeneralSecurityException {
        long timeCounter = timeCounter(heh, digits);
        byte[] decodedSecret = decodeHex(hexSecret);
        return computeHotp(decodedSecret, timeCounter, digits2);
    }

    public static String getCodeStringAt(String secret, long time, int timeStep, int digits) throws GeneralSecurityException {
        // Pads to digits so leading zeros survive: code 42 with 6 digits becomes 000042.
        return padWithZeros(getCodeAtWithDigits(secret, time, timeStep, digits), digits);
    }

    public static String getHexCodeStringAt(String hexSecret, long time, int timeStep, int digits) throws GeneralSecurityException {
        return padWithZeros(getHexCodeAtWithDigits(hexSecret, time, timeStep, digits), digits);
    }

}
