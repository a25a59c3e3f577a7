/*
 * Declares the abstract render-target contract. Subclasses attach one primary surface and indexed
 * secondary images, report the size they share, and hand them to the renderer through pushIds.
 */
package unnamed;

/**
 * A render target: a primary surface (Tickable) and secondary images (Refreshable) of one size,
 * made by Rasterizer.createContext. getWidth and getHeight give that size, 0 while nothing is attached.
 */
abstract class RenderContext {
	abstract void setPrimary(Tickable surface);

	abstract void setSecondary(int index, Refreshable image);

	abstract int getWidth();

	abstract int getHeight();

	/** Hands the attached surfaces to the renderer. */
	abstract boolean pushIds();

	abstract void reset();

	abstract boolean isEnabled();

	abstract boolean isActive();
}
