/* Stand-in for AndEngine's acceleration data: the last accelerometer reading, as x, y and z. */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
	private final float[] mValues = new float[3];

	public void setValues(final float[] pValues) {
		System.arraycopy(pValues, 0, this.mValues, 0, this.mValues.length);
	}

	public float getX() {
		return this.mValues[0];
	}

	public float getY() {
		return this.mValues[1];
	}
}
