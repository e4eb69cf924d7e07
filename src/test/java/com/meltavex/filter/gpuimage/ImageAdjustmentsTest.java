package com.meltavex.filter.gpuimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Slider levels 0..100 to values, the enabled flags and reset.
 */
public class ImageAdjustmentsTest {

    @Test
    public void levelsMapToValuesAndSetTheFlags() {
        ImageAdjustments adjustments = new ImageAdjustments();
        assertFalse(adjustments.hasChanges());

        // centred slider: off at 50 only
        adjustments.setLevel(50, FilterType.CONTRAST);
        assertFalse(adjustments.contrastEnabled);
        adjustments.setLevel(25, FilterType.CONTRAST);
        assertTrue(adjustments.contrastEnabled);
        assertEquals(-0.5f, adjustments.getContrast(), 1e-6);
        assertEquals(25, adjustments.getParamValue(FilterType.CONTRAST));

        // one-sided sliders: off at 0 only, ranges may run downward
        adjustments.setLevel(100, FilterType.HIGHLIGHT);
        assertEquals(0.5f, adjustments.getHighlight(), 1e-6);
        assertTrue(adjustments.highlightEnabled);
        adjustments.setLevel(50, FilterType.DERMABRASION);
        assertEquals(0.5f, adjustments.getDermabrasion(), 1e-6);
        adjustments.setLevel(40, FilterType.BEAUTYWHITE);
        assertEquals(40, adjustments.getBeautyWhite());
        assertTrue(adjustments.hasChanges());

        adjustments.reset();
        assertFalse(adjustments.hasChanges());
        assertFalse(adjustments.contrastEnabled);
        assertFalse(adjustments.highlightEnabled);
        assertEquals(50, adjustments.getLevel(FilterType.CONTRAST));
        assertEquals(0.0f, adjustments.getContrast(), 1e-6);
    }
}
