/*
 * Checks that VideoAdapter.formatCount shortens view and like counts into plain, thousand, million
 * and billion forms.
 */
package com.zennemex.allvideodownloader.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The views and likes counts of a video row. */
public class VideoAdapterTest {
    @Test
    public void formatCountKeepsOneDecimalOnlyBelowTenOfAUnit() {
        assertEquals("0", VideoAdapter.formatCount(0, 0));
        assertEquals("999", VideoAdapter.formatCount(999, 0));
        // 1299 is 1.299 thousand and shows as 1.2K, so the digit is cut, not rounded; 15300 drops
        // its decimal because it is ten or more of the unit.
        assertEquals("1.2K", VideoAdapter.formatCount(1299, 0));
        assertEquals("2K", VideoAdapter.formatCount(2000, 0));
        assertEquals("15K", VideoAdapter.formatCount(15300, 0));
        assertEquals("123K", VideoAdapter.formatCount(123456, 0));
        assertEquals("1.5M", VideoAdapter.formatCount(1500000, 0));
        assertEquals("3B", VideoAdapter.formatCount(3000000000.0, 0));
    }
}
