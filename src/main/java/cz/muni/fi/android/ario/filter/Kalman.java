package cz.muni.fi.android.ario.filter;

/**
 * Abstract class for representing Kalman filters.
 */
public abstract class Kalman {

    /**
     * weight is the gain from the last update. estimated_error is the current error variance,
     * grown by process_noise and shrunk by each update.
     */
    protected float weight;
    protected float process_noise, sensor_noise, estimated_error;
    /**
     * value is the current estimate, refined and returned by update.
     */
    protected float value;

    /**
     * Constructor for Kalman classes.
     *
     * @param noise_covariance all-purpose noise value
     * @param sensor_variance sensor variance (can be retrieved from sensor documentation)
     * @param guess_variance error guess value
     * @param intial_value initial estimated value
     */
    public Kalman(float noise_covariance, float sensor_variance, float guess_variance, float intial_value) {
        this.process_noise = noise_covariance;
        this.sensor_noise = sensor_variance;
        this.estimated_error = guess_variance;
        this.value = intial_value;
    }

    public abstract float update(float value);
}
