/*
 * Checks the phone rule of PhoneFormatValidator.a: eight to fifteen digits, where a leading plus,
 * spaces and hyphens pass, and letters or a plus after the start fail.
 */
package com.dalveren.pluginaccount.ui.changepassword;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneFormatValidatorTest {

    @Test
    public void aPhoneNeedsEightToFifteenDigitsAndNothingElse() {
        PhoneFormatValidator validator = new PhoneFormatValidator("invalid");
        assertTrue(validator.a("+62 812-3456-789"));
        assertTrue(validator.a("12345678"));
        // Seven digits and sixteen digits sit just outside the range.
        assertFalse(validator.a("1234567"));
        assertFalse(validator.a("1234567890123456"));
        assertFalse(validator.a("6281234567x"));
        assertFalse(validator.a("62+81234567"));
    }
}
