/*
 * One-dimensional Kalman filter for angles: each update takes radians, filters in degrees on a 0
 * to 360 scale, and returns the estimate in radians on a scale of ±180 degrees.
 */
package cz.muni.fi.android.ario.filter;

import cz.muni.fi.android.ario.utils.MathUtils;

public class Kalman360 extends Kalman {
    public Kalman360(float noise_covariance, float sensor_variance, float guess_variance, float intial_value) {
        super(noise_covariance, sensor_variance, guess_variance, intial_value);
    }

    @Override
    public float update(float measurement) {
        float tempMeasurement = MathUtils.radToDeg(measurement);
        float valueToPass = tempMeasurement < 0 ? tempMeasurement + 360 : tempMeasurement;

        this.estimated_error += this.process_noise;

        float diff = MathUtils.amod360(valueToPass - value);
        this.weight = this.estimated_error / (this.estimated_error + this.sensor_noise);
        // A diff above 180 is taken the other way round the circle; for example, a diff of 340
        // moves the estimate by weight times -20.
        if (diff > 180) {
            this.value = MathUtils.amod360(this.value + this.weight*(diff-360));
        } else {
            this.value = MathUtils.amod360(this.value + this.weight*(diff));
        }
        this.estimated_error = (1 - this.weight)* this.estimated_error;

        //Switch back to [180, -180] scale
        this.value = this.value > 180 ? this.value - 360 : this.value;

        // The stored value stays in degrees; only the returned result is converted.
        return MathUtils.degToRad(this.value);
    }
}
