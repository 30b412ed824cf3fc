/* Stand-in for AndEngine's batched sprite particle system: it keeps its emitter, texture and initializers, and emits no particle. */
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BatchedSpriteParticleSystem {
	private final PointParticleEmitter mParticleEmitter;
	private final ITextureRegion mTextureRegion;
	private final List<IParticleInitializer<UncoloredSprite>> mParticleInitializers = new ArrayList<IParticleInitializer<UncoloredSprite>>();

	/**
	 * The rates, particle maximum and buffer manager are ignored here. AndEngine's system uses
	 * them to spawn and batch its particles.
	 */
	public BatchedSpriteParticleSystem(final PointParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mParticleEmitter = pParticleEmitter;
		this.mTextureRegion = pTextureRegion;
	}

	public void addParticleInitializer(final IParticleInitializer<UncoloredSprite> pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	/**
	 * Modifiers are dropped here. AndEngine keeps them and applies them to each live particle.
	 */
	public void addParticleModifier(final IParticleModifier<UncoloredSprite> pParticleModifier) {
	}

	public PointParticleEmitter getParticleEmitter() {
		return this.mParticleEmitter;
	}

	public ITextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	public List<IParticleInitializer<UncoloredSprite>> getParticleInitializers() {
		return this.mParticleInitializers;
	}
}
