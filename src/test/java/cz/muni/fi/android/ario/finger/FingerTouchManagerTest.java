/*
 * Feeds add, move and remove calls to FingerTouchManager at density 2, recording each listener
 * callback as a gesture name with its values and each reported finger count. assertGesture
 * requires exactly one gesture since the last check, then clears the record, so a gesture that
 * should not have fired fails the next check. pairMove calls setUp again for each case, so every
 * two-finger move starts from the same fresh pair at (0,0) and (100,0). The counts list is only
 * filled through setFingerCountListener and shows how many fingers are down after each add or
 * remove.
 */
package cz.muni.fi.android.ario.finger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Gesture bands, one-finger move and pointer bookkeeping of FingerTouchManager. */
public class FingerTouchManagerTest {

    private final List<String> mGestures = new ArrayList<>();
    private final List<float[]> mValues = new ArrayList<>();
    private final List<Integer> mCounts = new ArrayList<>();
    private FingerTouchManager mManager;

    private final FingerTouchListener mListener = new FingerTouchListener() {
        @Override
        public void fingerMove(float x, float y) {
            record("move", x, y);
        }

        @Override
        public void fingerRotateY(float gamma) {
            record("rotate", gamma);
        }

        @Override
        public void fingerZoom(float distance) {
            record("zoom", distance);
        }
    };

    @Before
    public void setUp() {
        mManager = new FingerTouchManager();
        mManager.setDensity(2f);
        mManager.setFingerCountListener(mCounts::add);
        mManager.setFingerTouchListener(mListener);
    }

    private void record(String gesture, float... values) {
        mGestures.add(gesture);
        mValues.add(values);
    }

    /** Asserts that exactly this gesture arrived since the last check, then forgets it. */
    private void assertGesture(String gesture, float... values) {
        assertEquals(Arrays.asList(gesture), mGestures);
        assertArrayEquals(values, mValues.get(0), 1e-4f);
        mGestures.clear();
        mValues.clear();
    }

    /** A fresh pair, finger 0 at (0, 0) and finger 1 at (100, 0), then one finger moves. */
    private void pairMove(int id, float x, float y, float pressure) {
        // A new manager per case keeps earlier moves from shifting the pair; the record lists are
        // kept, so the final isEmpty check covers all four no-gesture cases.
        setUp();
        mManager.addFingerTouch(0, 0f, 0f);
        mManager.addFingerTouch(1, 100f, 0f);
        mManager.moveFingerTouch(id, x, y, pressure);
    }

    @Test
    public void twoFingerMovesFallIntoRotateZoomOrNoGestureBands() {
        // A vertical move of 30 gives rotate -15 when finger 1 goes down, 15 when it goes up, and
        // 15 when finger 0 goes down; a horizontal spread or pinch of 30 gives zoom 0.5 or -0.5.
        pairMove(1, 100f, 30f, 1f);
        assertGesture("rotate", -15f);
        pairMove(1, 100f, -30f, 1f);
        assertGesture("rotate", 15f);
        pairMove(0, 0f, 30f, 1f);
        assertGesture("rotate", 15f);
        pairMove(1, 130f, 0f, 1f);
        assertGesture("zoom", 0.5f);
        pairMove(1, 70f, 0f, 1f);
        assertGesture("zoom", -0.5f);
        // Diagonal moves and moves at pressure 0.5 fall in no band and send nothing.
        pairMove(1, 130f, 30f, 1f);
        pairMove(1, 70f, 30f, 1f);
        pairMove(1, 100f, 30f, 0.5f);
        pairMove(0, 0f, 30f, 0.5f);
        assertTrue(mGestures.isEmpty());
    }

    @Test
    public void oneFingerMoveIsScaledAndFlipsY() {
        mManager.addFingerTouch(7, 100f, 100f);
        mManager.moveFingerTouch(7, 130f, 160f, 1f);
        // Moving by (30, 60) gives (0.5, -1): both axes share one scale, and y changes sign.
        assertGesture("move", 0.5f, -1f);
        // At pressure 0.5 a one-finger move sends nothing.
        mManager.moveFingerTouch(7, 160f, 160f, 0.5f);
        assertTrue(mGestures.isEmpty());
    }

    @Test
    public void liftingFingersRebuildsThePairAndTheMover() {
        mManager.addFingerTouch(1, 0f, 0f);
        mManager.addFingerTouch(2, 200f, 0f);
        mManager.addFingerTouch(3, 100f, 0f);
        mManager.moveFingerTouch(1, 0f, 30f, 1f);
        mManager.moveFingerTouch(3, 130f, 0f, 1f);
        // With three fingers down, neither a vertical nor a horizontal move sends a gesture.
        assertTrue(mGestures.isEmpty());

        mManager.removeFingerTouch(1);
        mManager.moveFingerTouch(3, 130f, 30f, 1f);
        // Fingers 2 and 3 now form the pair, and finger 3's vertical move of 30 rotates by 15.
        assertGesture("rotate", 15f);

        mManager.removeFingerTouch(2);
        mManager.moveFingerTouch(3, 190f, 0f, 1f);
        // Finger 3 alone is the mover: from (130, 30) to (190, 0) is (60, -30), sent as (1, 0.5).
        assertGesture("move", 1f, 0.5f);

        mManager.removeFingerTouch(3);
        // A count is reported after each add and each remove: up to 3, then down to 0.
        assertEquals(Arrays.asList(1, 2, 3, 2, 1, 0), mCounts);
    }
}
