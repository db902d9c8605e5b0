/*
 * Scalar Kalman filter: each update grows the error, blends in the measurement by the resulting
 * gain, then shrinks the error.
 */
package cz.muni.fi.android.ario.filter;

/**
 * Kalman filter class used for regular values with (-inf, +inf) range.
 */
public class KalmanClassic extends Kalman {

    public KalmanClassic(float noise_covariance, float sensor_variance, float guess_variance, float intial_value) {
        super(noise_covariance, sensor_variance, guess_variance, intial_value);
    }

    @Override
    public float update(float measurement) {
        this.estimated_error += this.process_noise;
        // Example: error 1 and sensor noise 1 give a weight of 0.5, so the estimate moves halfway
        // toward the measurement.
        this.weight = this.estimated_error / (this.estimated_error + this.sensor_noise);
        this.value += this.weight*(measurement - this.value);
        this.estimated_error = (1 - this.weight)* this.estimated_error;
        return this.value;
    }
}
