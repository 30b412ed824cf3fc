/* Stand-in for AndEngine's particle modifier type: what a particle system accepts as one. */
package org.andengine.entity.particle.modifier;

public interface IParticleModifier<T> {
}
