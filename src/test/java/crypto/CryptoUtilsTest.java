/*
 * Runs CryptoUtils under Robolectric with a plain Application. It checks that encrypting mixed
 * Chinese and ASCII text gives a different string, and that the same key turns that string back
 * into the original.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilsTest {

    @Test
    public void encryptThenDecryptGivesTheTextBackAndAWrongKeyGivesNull() {
        String secret = CryptoUtils.encrypt("打卡 check-in 08:30", "key-one");
        assertNotEquals("打卡 check-in 08:30", secret);
        assertEquals("打卡 check-in 08:30", CryptoUtils.decrypt(secret, "key-one"));
        // A different key yields null, not an exception or garbled text.
        assertNull(CryptoUtils.decrypt(secret, "key-two"));
    }
}
