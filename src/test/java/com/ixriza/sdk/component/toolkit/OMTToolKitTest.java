package com.ixriza.sdk.component.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The base62 rules that the tool bridge's encode and decode rest on. */
@RunWith(RobolectricTestRunner.class)
public class OMTToolKitTest {

    @Test
    public void base62KeepsZeroBytesAndHighBytesAndRefusesOtherCharacters() {
        // each leading zero byte is one '0'
        assertEquals("001Z", OMTToolKit.base62Encode("\u0000\u0000a"));
        assertEquals("\u0000\u0000a", OMTToolKit.base62Decode("001Z"));
        // a first byte of 0x80 or more (UTF-8 of non-ASCII text) comes back without a sign byte
        assertEquals("GnVoaSQ9rSR", OMTToolKit.base62Encode("\u00e9\u6e38\u620f"));
        assertEquals("\u00e9\u6e38\u620f", OMTToolKit.base62Decode("GnVoaSQ9rSR"));
        assertEquals("", OMTToolKit.base62Encode(""));
        try {
            OMTToolKit.base62Decode("ab-c");
            fail("'-' is not base62");
        } catch (IllegalArgumentException expected) {
        }
    }
}
