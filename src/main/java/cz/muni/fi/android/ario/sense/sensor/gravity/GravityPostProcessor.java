package cz.muni.fi.android.ario.sense.sensor.gravity;

import cz.muni.fi.android.ario.utils.ArrayValuesUtils;
import cz.muni.fi.android.ario.utils.MathUtils;

public class GravityPostProcessor {

	private final float[] mOldGravity = new float[]{0f, 0f, 0f};

	// gravity acceleration
	private static final float G_EARTH = 9.8f;
	private static final float[] WATER_PLANE = new float[]{0f, 1f, 0f};

	// magic constants
	private static final float A_NOISE_E = 0.35f; // constant which removes noises from linear acceleration when ario is in move
	/**
	 * Being 0, this sets every component below the noise bound to zero.
	 */
	private static final float A_NOISE_R = 0f; // constant which removes noises from angular acceleration when ario is in move

	private final float[] mAcceleration = new float[3];

	public void accelerationMove(float forward, float up, float side,
			float lookVecX, float lookVecY, float lookVecZ,
			float upVecX, float upVecY, float upVecZ,
			float sideVecX, float sideVecY, float sideVecZ,
			float[] eyePoint, float[] lookPoint) {

		// Compute the angles between gravity acceleration and the frame's
		// vectors.
		float[] gVector = new float[3];

		// scale the angles with the earth gravity
		gVector[0] = G_EARTH * MathUtils.vectorPlaneAngle(lookVecX, lookVecY, lookVecZ, WATER_PLANE);
		gVector[1] = G_EARTH * MathUtils.vectorPlaneAngle(upVecX, upVecY, upVecZ, WATER_PLANE);
		gVector[2] = G_EARTH * MathUtils.vectorPlaneAngle(sideVecX, sideVecY, sideVecZ, WATER_PLANE);

		// subtract the gravity from gravity values to find linear acceleration
		float accelX = gVector[0] + forward;
		float accelY = gVector[1] - up;
		float accelZ = gVector[2] + side;

		// Kept only above A_NOISE_E after gravity correction, as the change since the last
		// reading: forward 1.0, previous 0.5 and gVector[0] 0 give accelX 1.0 and a result of 0.5.
		mAcceleration[0] = Math.abs(accelX) > A_NOISE_E ? forward - mOldGravity[0] : A_NOISE_R;
		mAcceleration[1] = Math.abs(accelY) > A_NOISE_E ? up - mOldGravity[1] : A_NOISE_R; // gravity happens to have
																							// a negative value in this
																							// case
		mAcceleration[2] = Math.abs(accelZ) > A_NOISE_E ? side - mOldGravity[2] : A_NOISE_R;

		// remove very little values
		ArrayValuesUtils.threshold(mAcceleration, A_NOISE_R, 0f);

		// linear movement
		final float moveX = mAcceleration[0] * lookVecX + mAcceleration[1] * upVecX + mAcceleration[2] * sideVecX;
		// Like moveX, each axis is applied directly as a displacement, with no time step.
		final float moveZ = mAcceleration[0] * lookVecZ + mAcceleration[1] * upVecZ + mAcceleration[2] * sideVecZ;
		final float moveY = mAcceleration[0] * lookVecY + mAcceleration[1] * upVecY + mAcceleration[2] * sideVecY;

		// translate everything with new vector
		lookPoint[0] += moveX;
		lookPoint[1] += moveY;
		lookPoint[2] += moveZ;

		// The eye point moves by the same vector as the look point, so the view direction stays
		// unchanged.
		eyePoint[0] += moveX;
		eyePoint[1] += moveY;
		eyePoint[2] += moveZ;

		// Saved last so the next call measures changes against this reading; before any call the
		// baseline is zero.
		setOldGravity(forward, up, side);
	}

	public void setOldGravity(float forward, float up, float side) {

		this.mOldGravity[0] = forward;
		this.mOldGravity[1] = up;
		this.mOldGravity[2] = side;
	}
}
