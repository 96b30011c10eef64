/*
 * Pins the rules of Check's static validators with sample inputs. A mobile number has eleven
 * digits and a second digit from 3 to 9, and null is rejected. A password is 6 to 16 characters
 * mixing letters and digits. A number is a signed decimal that needs digits after any point.
 */
package com.hzy.facerecognition.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOneAndThreeToNine() {
        assertTrue(Check.isMobile("13800000001"));
        assertFalse(Check.isMobile("12800000001"));
        assertFalse(Check.isMobile("1380000000"));
        assertFalse(Check.isMobile(null));
    }

    @Test
    public void passwordNeedsLettersAndDigitsSixToSixteen() {
        assertTrue(Check.isPassword("abc123"));
        assertFalse(Check.isPassword("123456"));
        assertFalse(Check.isPassword("abcdef"));
        assertFalse(Check.isPassword("ab12"));
        // 17 characters, one past the upper bound of 16.
        assertFalse(Check.isPassword("abc123abc123abc12"));
    }

    @Test
    public void numberIsSignedDecimal() {
        assertTrue(Check.isNumber("-12.5"));
        assertFalse(Check.isNumber("1."));
        assertFalse(Check.isNumber("a1"));
    }
}
