/* Stand-in for AndEngine's scene: its background and its children in attach order, drawn by nothing. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.scene.background.SpriteBackground;

public class Scene {
	private final List<BatchedSpriteParticleSystem> mChildren = new ArrayList<BatchedSpriteParticleSystem>();
	private SpriteBackground mBackground;

	public void setBackground(final SpriteBackground pBackground) {
		this.mBackground = pBackground;
	}

	public SpriteBackground getBackground() {
		return this.mBackground;
	}

	/**
	 * Attaching the same system twice adds it twice here, while AndEngine throws when the child
	 * already has a parent.
	 */
	public void attachChild(final BatchedSpriteParticleSystem pChild) {
		this.mChildren.add(pChild);
	}

	public List<BatchedSpriteParticleSystem> getChildren() {
		return this.mChildren;
	}
}
