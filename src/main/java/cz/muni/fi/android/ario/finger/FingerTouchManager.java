/*
 * Tracks touch pointers by Android id and turns their movement into move, rotate and zoom calls.
 * The first two fingers down become mFirst and mSecond, and mode records how many are down. Adds
 * and removals report the finger count. Moves with pressure above 0.5 become a drag for one
 * finger, or a rotate or zoom for two. Both listeners and setDensity must be set before touches
 * arrive.
 */
package cz.muni.fi.android.ario.finger;

import cz.muni.fi.android.ario.utils.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks fingers touching the screen and translates their movement
 * into move, rotate and zoom gestures
 */
public class FingerTouchManager {

    private FingerTouchListener mFingerTouchListener;
    private FingerCountListener mFingerCountListener;
    private FingerTouch mFirst, mSecond;
    /**
     * Starts at 0 and divides every move and zoom amount, so setDensity must run first.
     */
    private float mDensityMultiplier = 0f;
    private static final float MULTIPLIER = 30f;

    private final Map<Integer, FingerTouch> mFingers = new HashMap<Integer, FingerTouch>();
    private final List<Integer> mIds = new ArrayList<Integer>();

    private float mDensity = 1f;
    /**
     * 1 drags, 2 rotates or zooms, and 0 (no fingers, or three and more) ignores moves.
     */
    private int mode = 0;

    public void setFingerTouchListener(FingerTouchListener mFingerTouchListener) {
        this.mFingerTouchListener = mFingerTouchListener;
    }

    public void setFingerCountListener(final FingerCountListener mFingerCountListener) {
        this.mFingerCountListener = mFingerCountListener;
    }

    public void setDensity(float density) {
        mDensity = density;
        mDensityMultiplier = MULTIPLIER * mDensity;
    }

    public void addFingerTouch(int id, float x, float y) {
        FingerTouch temp = new FingerTouch(id);
        // Because the position is set here, the first move's vector starts at the touch-down point
        // rather than at 0,0.
        temp.setCoords(x, y);
        mFingers.put(id, temp);
        mIds.add(id);

        int size = mIds.size();

        switch (size) {
            case 1:
                mFirst = temp;
                mode = 1;
                break;
            case 2:
                mSecond = temp;
                mode = 2;
                break;
            default:
                mode = 0;
        }

        mFingerCountListener.fingerCountChanged(size);
    }

    public void removeFingerTouch(int id) {
        mFingers.remove(id);
        // The Integer cast makes List.remove drop the id by value; an int would be read as an
        // index.
        mIds.remove((Integer) id);

        int size = mIds.size();

        switch (size) {
            // With ids [a, b, c], lifting a makes b first and c second, lifting b makes c second,
            // and lifting c changes nothing.
            case 2:
                if (id == mFirst.getId()) {
                    mFirst = mSecond;
                    mSecond = mFingers.get(mIds.get(1));
                } else if (id == mSecond.getId()) {
                    mSecond = mFingers.get(mIds.get(1));
                }

                mode = 2;
                break;
            case 1:
                if (id == mFirst.getId()) {
                    // Lifting the first of two fingers promotes the second, so the remaining
                    // finger keeps dragging.
                    mFirst = mSecond;
                }

                mSecond = null;
                mode = 1;
                break;
            case 0:
                mFirst = null;
                mode = 0;
                break;
            default:
                mode = 0;
        }

        mFingerCountListener.fingerCountChanged(size);
    }

    public void moveFingerTouch(int id, float newX, float newY, float pressure) {

        FingerTouch temp = mFingers.get(id);
        temp.setCoords(newX, newY);

        switch (mode) {
            case 1:
                // Screen y grows downward, hence the negation. With density 2 the divisor is 60,
                // so a step of 30 right and 60 up gives fingerMove(0.5, 1.0).
                if (id == mFirst.getId() && pressure > 0.5) {
                    mFingerTouchListener.fingerMove(
                            mFirst.getVectorX() / mDensityMultiplier,
                            -mFirst.getVectorY() / mDensityMultiplier
                    );
                }
                break;
            case 2:
                // The moving finger is always passed second and the still one first.
                if(id == mFirst.getId() && pressure > 0.5) {
                    processTwoFingers(mSecond, mFirst, mFingerTouchListener, mDensity, mDensityMultiplier);
                } else if (id == mSecond.getId() && pressure > 0.5) {
                    processTwoFingers(mFirst, mSecond, mFingerTouchListener, mDensity, mDensityMultiplier);
                }
                break;
        }

    }

    private static void processTwoFingers(FingerTouch first, FingerTouch second, FingerTouchListener fingerTouchListener, float density, float densityMultiplier) {
        float angle = MathUtils.angleDotCross(
                first.getXnew(), first.getYnew(),
                second.getXold(), second.getYold(),
                second.getXnew(), second.getYnew()
        );

        float abs = Math.abs(angle);

        // Strictly between 70 and 110 rotates, above 160 zooms by a positive amount, and below 20
        // by a negative one. Other values, including exactly 20, 70, 110 and 160, do nothing. With
        // density 2 and a 6 px step, 90 rotates by 3, 170 zooms by 0.1 and 10 zooms by -0.1.
        if(abs < 110 && abs > 70) {
            fingerTouchListener.fingerRotateY (angle / Math.abs(angle) * ((second.getVectorXY() / density)));
        } else if (abs > 160) {
            fingerTouchListener.fingerZoom(second.getVectorXY() / densityMultiplier);
        } else if (abs < 20) {
            fingerTouchListener.fingerZoom(- second.getVectorXY() / densityMultiplier);
        }
    }

}
