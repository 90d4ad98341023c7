/*
 * Checks three K helpers under Robolectric: the login flag stored through SharedPreferenceUtil,
 * the positive-value check on strings, and formatting epoch milliseconds with a caller-supplied
 * SimpleDateFormat.
 */
package com.app.shayriapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storage.SharedPreferenceUtil;
import utils.K;

@RunWith(RobolectricTestRunner.class)
public class KTest {

    @Test
    public void isLoginOnlyWhenTheStoredFlagIsTrue() {
        // Robolectric gives each test fresh preferences, so with nothing stored yet the user
        // counts as logged out; false and then true are written explicitly.
        assertFalse(K.isLogin());
        SharedPreferenceUtil.putValue(K.IsLogin, false);
        assertFalse(K.isLogin());
        SharedPreferenceUtil.putValue(K.IsLogin, true);
        assertTrue(K.isLogin());
    }

    @Test
    public void isPositiveValueNeedsAFractionAndRejectsNonNumbers() {
        assertTrue(K.isPositiveValue("1.5"));
        assertTrue(K.isPositiveValue("+0.25"));
        // A whole number such as 12 fails, so a decimal point with digits is required, while a
        // leading plus sign is accepted.
        assertFalse(K.isPositiveValue("12"));
        assertFalse(K.isPositiveValue("1.5x"));
        assertFalse(K.isPositiveValue(null));
    }

    @Test
    public void getDateFromMiliFollowsTheFormatsZone() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 91,800,000 ms is 25.5 hours, that is 1 day 1 h 30 min after the epoch, which gives
        // 1970-01-02 01:30 in the format's UTC zone.
        assertEquals("1970-01-02 01:30", K.getDateFromMILI(91_800_000L, format));
    }
}
