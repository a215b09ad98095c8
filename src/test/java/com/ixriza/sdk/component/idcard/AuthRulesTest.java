/*
 * Checks, without any UI, the rules that the real-name flows depend on. ValidationUtils accepts or
 * rejects names and ID numbers. CountDownUtils turns seconds and timestamps into whole minutes and
 * minute boundaries. IdCardProviderService maps a cached JSON status in the "sp_ra" preferences to
 * a result code.
 */
package com.ixriza.sdk.component.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixriza.sdk.component.idcard.util.CountDownUtils;
import com.ixriza.sdk.component.idcard.util.ValidationUtils;
import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.service.provider.ARouterUtil;
import com.ixriza.sdk.service.provider.IdCardProviderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the real-name flows rest on: name and ID checks, countdown minutes, cached status. */
@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest {

    @Test
    public void namesAreTwoToThirtyChineseCharactersAndIdsEighteenWithADate() {
        ValidationUtils v = ValidationUtils.INSTANCE;
        assertTrue(v.isValidName("张三"));
        // A middle dot between characters is accepted, but a space between them (two lines down)
        // is not.
        assertTrue(v.isValidName("阿依·古丽"));
        assertFalse(v.isValidName("张"));
        assertFalse(v.isValidName("张 三"));
        assertFalse(v.isValidName("Zhang"));
        // Thirty-one '\0' chars, each replaced by '张', give a 31-character name, one over the
        // limit.
        assertFalse(v.isValidName(new String(new char[31]).replace('\0', '张')));

        assertTrue(v.isValidIdNumber("110101199003071234"));
        // A lowercase x is accepted as the final check character.
        assertTrue(v.isValidIdNumber("11010120001231123x"));
        // Seventeen digits here and nineteen on the next line are both rejected, so the length
        // must be exactly 18.
        assertFalse(v.isValidIdNumber("11010119900307123"));
        assertFalse(v.isValidIdNumber("1101011990030712345"));
        assertFalse(v.isValidIdNumber("010101199003071234"));
        // Digits 11 and 12 give month 13, so the date check rejects the number.
        assertFalse(v.isValidIdNumber("110101199013071234"));
        // Year 1700 is rejected even though month 03 and day 07 are valid.
        assertFalse(v.isValidIdNumber("110101170003071234"));
        // Null returns false instead of throwing.
        assertFalse(v.isValidIdNumber(null));
    }

    @Test
    public void countdownRoundsUpToMinutesAndTicksOnMinuteBoundaries() {
        CountDownUtils c = CountDownUtils.INSTANCE;
        // Negative seconds clamp to 0.
        assertEquals(0, c.convertCountDownToMinute(-5));
        assertEquals(0, c.convertCountDownToMinute(0));
        assertEquals(1, c.convertCountDownToMinute(1));
        assertEquals(1, c.convertCountDownToMinute(60));
        // Rounds up: 60 s is 1 minute, and 61 s becomes 2.
        assertEquals(2, c.convertCountDownToMinute(61));
        // minutesToTime takes an absolute time in epoch millis, and a moment already past gives 0.
        assertEquals(0, c.minutesToTime(System.currentTimeMillis() - 1000));
        // 150 500 ms ahead is about 2.5 minutes, which rounds up to 3. The time that passes
        // between the two clock reads cannot bring it below 2 minutes.
        assertEquals(3, c.minutesToTime(System.currentTimeMillis() + 150_500));
        assertEquals(120_000, c.nextMinute(90_000));
        // A value already on a boundary moves to the next one, so 120 000 goes to 180 000 and does
        // not stay.
        assertEquals(180_000, c.nextMinute(120_000));
    }

    @Test
    public void cachedResultGivesVerifiedPendingOrNotVerified() throws Exception {
        IdCardProviderService provider = ARouterUtil.navigation(IdCardProviderService.class);
        // The same "sp_ra" store that RealNameTest fills, keyed by user id.
        SharedPrefUtil cache = new SharedPrefUtil(IxriZaCore.getApplication(), "sp_ra");
        cache.putString("ok", "{\"status\":0,\"isAdult\":1,\"countdown\":0}");
        cache.putString("pending", "{\"status\":1,\"isAdult\":0,\"countdown\":0}");
        cache.putString("failed", "{\"status\":2,\"isAdult\":0,\"countdown\":0}");
        // Cached status 0, 1 and 2 map to 1, 2 and 3.
        assertEquals(1, provider.authenticationStatus("ok"));
        assertEquals(2, provider.authenticationStatus("pending"));
        assertEquals(3, provider.authenticationStatus("failed"));
        // A missing entry and an empty id both give 3, the same code as a failed check.
        assertEquals(3, provider.authenticationStatus("unknown"));
        assertEquals(3, provider.authenticationStatus(""));
    }
}
