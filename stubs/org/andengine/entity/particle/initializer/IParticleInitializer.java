/* Stand-in for AndEngine's particle initializer type: what a particle system accepts as one. */
package org.andengine.entity.particle.initializer;

public interface IParticleInitializer<T> {
}
