package unnamed;

/**
 * A render target: a primary surface (Tickable) and secondary images (Refreshable) of one size,
 * made by Rasterizer.createContext. lastX and lastY give that size, 0 while nothing is attached.
 */
abstract class RenderContext {
	abstract void setPrimary(Tickable surface);

	abstract void setSecondary(int index, Refreshable image);

	abstract int getLastX();

	abstract int getLastY();

	/** Hands the attached surfaces to the renderer. */
	abstract boolean pushIds();

	abstract void reset();

	abstract boolean isEnabled();

	abstract boolean isActive();
}
