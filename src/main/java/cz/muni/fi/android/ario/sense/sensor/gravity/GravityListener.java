package cz.muni.fi.android.ario.sense.sensor.gravity;

/**
 * MySensorManager passes filtered accelerometer values with device z as forward, x as up and y as
 * side.
 */
public interface GravityListener {

    /**
     * Update data provided from <b>Gravity</b>.
     * <p/>
     * It will be called only when arios' movement can be computed, e.g. from it is estimated the velocity or distance
     * which is a <b>double</b> integration of the <b>gravity</b> field.
     *
     * @param forward forward component's acceleration
     * @param up      up component's acceleration
     * @param side    side component's acceleration
     */
    public void updateGravity(float forward, float up, float side);


    /**
     * Update data provided from <b>Gravity</b> when <b>Gravity</b> was initiated.
     * <p/>
     * It will be called anytime, e.g. if it just values are preconditioned to futures requests; or its updating can be
     * a collection of some data, e.g to calibration.
     *
     * @param forward forward component's acceleration
     * @param up      up component's acceleration
     * @param side    side component's acceleration
     */
    public void initGravity(float forward, float up, float side);
}
