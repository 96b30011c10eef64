/*
 * Encrypts and decrypts UTF-8 strings with AES in ECB mode with PKCS5 padding, carrying ciphertext
 * as unwrapped Base64 text. Both directions derive the key through makeKey, so calls with the same
 * key string round-trip. Any exception is logged through logException and returned as null instead
 * of thrown.
 */
package crypto;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
    public static final String TAG = "Companion" + " --> ";

    /**
     * Returns null on malformed Base64, a mismatched key, bad padding or a key string whose UTF-8
     * form is not a valid AES key length.
     */
    public static String decrypt(String encrypted, String key) {
        try {
            byte[] encryptedBytes = CryptoUtils.decodeBase64(encrypted);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, CryptoUtils.makeKey(key));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, CHARSET);
        } catch (Exception e) {
            CryptoUtils.logException(e);
            return null;
        }
    }

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, CryptoUtils.makeKey(key));
            return CryptoUtils.encodeBase64(cipher.doFinal(plain.getBytes(CHARSET)));
        } catch (Exception e) {
            CryptoUtils.logException(e);
            return null;
        }
    }

    /**
     * Example: "abc" becomes "abc" followed by 29 zeros, 32 bytes, an AES-256 key. Longer strings
     * are kept whole, so any result other than 32 bytes, such as a longer key or one with
     * non-ASCII characters, makes cipher.init throw, which the callers turn into null.
     */
    public static SecretKeySpec makeKey(String keyString) {
        return new SecretKeySpec(CryptoUtils.padRight(keyString, 32, "0").getBytes(CHARSET), "AES");
    }

    public static String padRight(String keyString, int maxLength, String paddingString) {
        int originalLength = keyString.length();
        if (originalLength >= maxLength) {
            return keyString;
        } else {
            StringBuilder keyStringBuilder = new StringBuilder().append(keyString);
            // Appends paddingString once per missing character, so only a one-character padding
            // yields exactly maxLength.
            for (int i = 0; i < maxLength - originalLength; i++) {
                keyStringBuilder.append(paddingString);
            }
            return keyStringBuilder.toString();
        }
    }

    public static byte[] decodeBase64(String base64String) {
        return Base64.decode(base64String, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] byteArr) {
        return Base64.encodeToString(byteArr, Base64.NO_WRAP);
    }

    public static void logException(Exception exception) {
        exception.printStackTrace();
        Log.e(TAG, TAG + exception);
    }
}
