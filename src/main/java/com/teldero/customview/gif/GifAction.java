/*
 * Callback that carries a boolean parse status and a frame index to its implementers.
 */
package com.teldero.customview.gif;

public interface GifAction {
	public abstract void parseOk(boolean parseStatus, int frameIndex);
}
