/*
 * Pins the table lookups of JpegOptimizer: budget and picture size to resolution index, index and
 * budget to JPEG quality, names and indices to sizes, and the lowest acceptable quality.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import org.junit.Test;

public class JpegOptimizerTest {
    private JpegOptimizer optimizer = new JpegOptimizer();

    @Test
    public void budgetChoosesResolutionAboveEachThreshold() {
        assertEquals(0, optimizer.getAutoResolutionIdx(515628));
        // One byte less than 515628 already steps down from index 0 to 1.
        assertEquals(1, optimizer.getAutoResolutionIdx(515627));
        assertEquals(1, optimizer.getAutoResolutionIdx(300000));
        assertEquals(9, optimizer.getAutoResolutionIdx(10342));
    }

    @Test
    public void smallPicturesStepDownToTheirOwnSize() {
        assertEquals(5, optimizer.getAutoResolutionIdx(600000, 1024, 768));
        assertEquals(5, optimizer.getAutoResolutionIdx(600000, 768, 1024));
        assertEquals(9, optimizer.getAutoResolutionIdx(600000, 200, 150));
        // One pixel narrower than 200x150 fits no listed resolution, which gives index 10.
        assertEquals(10, optimizer.getAutoResolutionIdx(600000, 199, 150));
    }

    @Test
    public void qualityIsClampedAndInterpolated() {
        assertEquals(100, optimizer.getQuality(5, 603792));
        // Quality is held between 5 and 100; between them it grows with the budget, 173408 giving
        // 90 and 200000 giving 91.
        assertEquals(5, optimizer.getQuality(5, 17501));
        assertEquals(90, optimizer.getQuality(5, 173408));
        assertEquals(91, optimizer.getQuality(5, 200000));
    }

    @Test
    public void resolutionsAreLookedUpByNameAndIndex() {
        assertEquals(5, optimizer.getResolutionIdx("1024x768"));
        // Names match case-sensitively and unknown ones give -1; indices outside the table give a
        // 0x0 size.
        assertEquals(-1, optimizer.getResolutionIdx("1024X768"));
        assertEquals(new Dimension(200, 150), optimizer.getResolutionFromIdx(9));
        assertEquals(new Dimension(0, 0), optimizer.getResolutionFromIdx(10));
        assertEquals(new Dimension(0, 0), optimizer.getResolutionFromIdx(-1));
    }

    @Test
    public void qualityBelow25IsTooBad() {
        assertFalse(optimizer.isQualityTooBad(25));
        assertTrue(optimizer.isQualityTooBad(24));
    }
}
