/* Stand-in for AndEngine's frame-capped engine: it keeps the cap, and runs no frames. */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	private final int mMaxFramesPerSecond;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pMaxFramesPerSecond) {
		super(pEngineOptions);
		this.mMaxFramesPerSecond = pMaxFramesPerSecond;
	}

	public int getMaxFramesPerSecond() {
		return this.mMaxFramesPerSecond;
	}
}
