/* Stand-in for AndEngine's velocity initializer: it keeps the four velocity bounds, as minimum and maximum x, then y. */
package org.andengine.entity.particle.initializer;

public class VelocityParticleInitializer<T> implements IParticleInitializer<T> {
	private final float[] mVelocity = new float[4];

	public VelocityParticleInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
		this.setVelocity(pMinVelocityX, pMaxVelocityX, pMinVelocityY, pMaxVelocityY);
	}

	public void setVelocity(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
		this.mVelocity[0] = pMinVelocityX;
		this.mVelocity[1] = pMaxVelocityX;
		this.mVelocity[2] = pMinVelocityY;
		this.mVelocity[3] = pMaxVelocityY;
	}

	public float[] getVelocity() {
		return this.mVelocity;
	}
}
