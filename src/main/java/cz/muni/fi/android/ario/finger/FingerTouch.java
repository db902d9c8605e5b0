package cz.muni.fi.android.ario.finger;

/**
 * Class representing finger and it's pointerID with it's history of x, y coordinates
 * @see Object
 */
public class FingerTouch {

    /**
     * All four coordinates start at 0. After the first setCoords the old pair is still 0, so the
     * vectors only mean something from the second call on.
     */
    private float mXold, mYold, mXnew, mYnew;
    private int mId;

    /**
     * Constructor initializing Finger with it's Android pointer ID
     *
     * @param id Finger MotionEvent.pointerID
     */
    public FingerTouch(int id) {
        mId = id;
    }

    /**
     * Gets actual x position of finger
     *
     * @return float x position value
     */
    public float getXnew() {
        return mXnew;
    }

    /**
     * Gets actual y position of finger
     *
     * @return float y position value
     */
    public float getYnew() {
        return mYnew;
    }

    /**
     * Gets old x position of finger
     *
     * @return float x position value
     */
    public float getXold() {
        return mXold;
    }

    /**
     * Gets old y position of finger
     *
     * @return float y position value
     */
    public float getYold() {
        return mYold;
    }

    /**
     * @return int Android pointerID of Finger
     */
    public int getId() {
        return mId;
    }

    /**
     * Sets new x and y coordinates and updates old coordinates
     * @param newX float x coordinate value
     * @param newY float y coordinate value
     */
    public void setCoords(float newX, float newY) {
        // The old pair must be copied before the new one is overwritten. In the other order both
        // pairs would be equal and every vector would be zero.
        mXold = mXnew;
        mYold = mYnew;
        mXnew = newX;
        mYnew = newY;
    }

    /**
     * Gets distance between new and old position for X axis
     *
     * @return float X axis distance
     */
    public float getVectorX() {
        return mXnew - mXold;
    }

    /**
     * Gets distance between new and old position for Y axis
     *
     * @return float Y axis distance
     */
    public float getVectorY() {
        return mYnew - mYold;
    }

    /**
     * Gets distance passed between new and old positions for XY axis
     *
     * @return float XY multi-axis distance
     */
    public float getVectorXY() {
        // Straight-line length of the last step. Example: old (0, 0) and new (3, 4) give 5.
        return (float) Math.sqrt(
                (mXnew - mXold) * ( mXnew - mXold ) +
                        (mYnew - mYold) * ( mYnew - mYold ));
    }


    /**
     * Equality and hash use only the pointer ID. Two touches with the same ID are equal whatever
     * their coordinates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FingerTouch fingerTouch = (FingerTouch) o;

        return mId == fingerTouch.mId;

    }

    @Override
    public int hashCode() {
        return mId;
    }
}
