/* Stand-in for AndEngine's uncolored sprite: only the particle type that initializers and modifiers are declared for. */
package org.andengine.entity.sprite;

public class UncoloredSprite {
}
