/*
 * Defines the shared base of a renderer. It owns a map from each AWT canvas to the view made for
 * it, and tracks the one view being drawn into. It also turns line requests into calls on its
 * abstract primitives. A canvas must be registered with attachCanvas before selectCanvas can
 * switch to it. Selecting unbinds the previous view, binds the new one, then has the subclass
 * update the viewport. cleanup destroys every view before releasing the subclass's resources.
 */
package unnamed;

import java.awt.Canvas;
import java.util.Hashtable;

/**
 * A renderer: the native one (NativeRenderer) and the host's software one. It keeps the canvases
 * it draws into, each through a view that createCanvasView makes, and draws into the one that
 * selectCanvas chose. The triangle rasterizer finds it at stages[7] of the software renderer's
 * record and draws its wireframe edges with drawLine.
 */
abstract class Rasterizer {
	/**
	 * The texture source passed to the constructor; this class only stores it.
	 */
	Sampler sampler;
	/** The view of the chosen canvas. */
	CanvasView surface;
	/** The render target drawn into (RenderTarget pushes its surfaces while it is this one). */
	RenderContext target;
	/**
	 * Holds one view per canvas: attachCanvas refuses a canvas that is already present, and
	 * Hashtable rejects null keys, so a null canvas throws NullPointerException.
	 */
	private final Hashtable<Canvas, CanvasView> canvases = new Hashtable<Canvas, CanvasView>();

	Rasterizer(Sampler sampler) {
		this.sampler = sampler;
	}

	/** Whether this renderer draws the plain variants of effects; the others take their alternatives. */
	boolean isLowDetail() {
		// Returns false unless a subclass overrides it.
		return false;
	}

	/**
	 * Draws a line in the given colour from column x0, row y0 to column x1, row y1. guard is a
	 * constant of the caller's and draws nothing.
	 */
	final void drawLine(int color, int y0, int x1, int y1, int guard, int x0) {
		// Reorders the arguments into r's x1, y1, x2, y2 order and passes mode 1; guard is
		// ignored.
		this.r(x0, y0, x1, y1, color, 1);
	}

	/**
	 * Draws a dashed line from x0, y0 to x1, y1: dash pixels drawn, gap pixels left, counted along
	 * the line's longer axis from its start, which is phase pixels into the pattern.
	 */
	final void drawLine(int x0, int y0, int x1, int y1, int colour, int mode, int dash, int gap, int phase) {
		// steps is the longer axis distance, so each point moves at most one pixel along either
		// axis; from (0,0) to (10,4) steps is 10.
		int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
		for (int step = 0; step <= steps; step++) {
			// dash + gap must not be zero, or the remainder throws ArithmeticException. With dash
			// 3, gap 2 and phase 1, steps 0 to 9 give remainders 1,2,3,4,0,1,2,3,4,0, so steps
			// 0,1,4,5,6 and 9 are drawn.
			if ((step + phase) % (dash + gap) < dash) {
				// Each point is found by integer interpolation that truncates toward zero: for
				// (0,0) to (10,4), step 3 gives y 4*3/10 = 1. A zero-length line plots only its
				// start, which avoids dividing by zero, and every pixel goes out as a one-pixel
				// span through T.
				this.T(steps == 0 ? x0 : x0 + (x1 - x0) * step / steps, steps == 0 ? y0 : y0 + (y1 - y0) * step / steps, 1, colour, mode);
			}
		}
	}

	/**
	 * Registers a canvas once and creates its view at the given size straight away. Attaching the
	 * same canvas again throws IllegalArgumentException and keeps the first view; guard is unused.
	 */
	final void attachCanvas(int guard, int width, int height, Canvas canvas) {
		if (this.canvases.containsKey(canvas)) {
			throw new IllegalArgumentException();
		}
		this.canvases.put(canvas, this.createCanvasView(canvas, width, height));
	}

	/** Draws into the canvas from now on: binds its view and sets the viewport to its size. */
	final void selectCanvas(Canvas canvas, boolean unused) {
		// An unattached canvas throws before anything is unbound, so the current view stays bound.
		CanvasView view = this.canvases.get(canvas);
		if (view == null) {
			throw new IllegalArgumentException();
		}
		// The old view is unbound only when it differs; selecting the same canvas again just binds
		// it again and refreshes the viewport.
		if (this.surface != null && this.surface != view) {
			this.surface.unbind();
		}
		this.surface = view;
		view.bind();
		// Runs after surface has changed, so a subclass that reads surface here sees the new view.
		this.updateViewport();
	}

	/**
	 * getActiveCanvas, current and getSurface all return the same field and ignore their argument;
	 * the result is null before any selectCanvas and after cleanup.
	 */
	final CanvasView getActiveCanvas(int guard) {
		return this.surface;
	}

	final CanvasView current(byte guard) {
		return this.surface;
	}

	final CanvasView getSurface(byte guard) {
		return this.surface;
	}

	/**
	 * Returns target as stored; this class never writes it.
	 */
	final RenderContext getCurrentTarget(byte guard) {
		return this.target;
	}

	/** Destroys every canvas view, then releases the renderer. */
	final void cleanup(boolean unused) {
		// Views are destroyed and the map is cleared before release runs, so after cleanup every
		// canvas must be attached again.
		for (CanvasView view : this.canvases.values()) {
			view.destroy();
		}
		this.canvases.clear();
		// surface is cleared without an unbind, because its view was already destroyed above.
		this.surface = null;
		this.release();
	}

	abstract boolean isSupported();
	abstract boolean isFullscreen();
	abstract boolean isPaused();
	abstract boolean isFinished();
	abstract boolean isEmpty();
	abstract boolean isEnabled();
	abstract boolean isValid();
	abstract boolean isLoaded();
	abstract void onEnd();
	abstract CommandCallable createCommand(CommandSource source, int x, int y, int width, int height);
	abstract void onResume();
	abstract void onDetach();
	abstract boolean isInitialized();
	abstract int combineFlags(int first, int second);
	abstract void onBounds(int x, int y, int width, int height);
	abstract void onData(Object[] data);
	abstract int getChannelCount();
	abstract Object[] fetchData(int x1, int y1, int z1, int x2, int y2, int z2);
	abstract boolean supportsAlpha();
	abstract Renderable createIndexedDummy(int width, int height, int[] data, int[] mask);
	abstract void dispatch(int type, int x, int y, int z, int width, int height, int colour);
	abstract void onAttach();
	abstract int XA();
	abstract int computeClipFlags(int x1, int y1, int z1, int x2, int y2, int z2);
	abstract int maskBits(int first, int second);
	abstract void applyState(int state);
	abstract Batch createBatch(DrawParams params, boolean persistent);
	abstract void setState(Transform3 state);
	abstract void onSpriteEvent(int x, int y, int width, int height, int colour, int mode, Renderable sprite, int spriteX, int spriteY, int maskX, int maskY, int flags);
	abstract void setDirty(boolean dirty);
	abstract void flushCommands(Object[] commands);
	abstract void fillBuffers(int count, Object[][] lights);
	abstract Object[] interpolate(Object[] from, Object[] to, float amount, Object[] out);
	abstract void setCapacity(int size);
	abstract ArrayPool createTarget(int id);
	abstract void onTransform(float x1, float y1, float z1, float x2, float y2, float z2);
	/**
	 * Called last in cleanup, after every view has been destroyed.
	 */
	abstract void release();
	abstract void Z(int width, int height);
	abstract void EA(int index, Renderable sprite, int x, int y);
	abstract boolean isRunning();
	abstract void drawSprite(int x, int y, int width, int height, int colour, int alpha, Renderable sprite, int u, int v);
	abstract void drawRect(int x, int y, int width, int height, int colour, int mode);
	abstract void writeQuad(int x, int y, int width, int height, int colour, int mode);
	abstract void setSize(int x1, int y1, float z1, int x2, int y2, float z2, int x3, int y3, float z3, int colour1, int colour2, int colour3, int mode);
	abstract void setViewport(int x, int y, int width, int height);
	abstract void setTarget(ArrayPool target);
	abstract void configure(int x1, int y1, int x2, int y2, int x3, int y3, int colour1, int colour2, int colour3);
	abstract void projectPoint(float x, float y, float z, float[] out);
	abstract void projectPointFast(float x, float y, float z, float[] out);
	abstract Transform3 getState();
	abstract Matrix4 getMatrixStack();
	abstract Transform3 getDefaultState();
	abstract boolean isBusy();
	abstract Object[] getDeviceInfo();
	/**
	 * Called once per canvas by attachCanvas; this class stores the returned view, then binds,
	 * unbinds and destroys it.
	 */
	abstract CanvasView createCanvasView(Canvas canvas, int width, int height);
	abstract RenderContext createContext();
	abstract Tickable createPainter(int width, int height);
	abstract Batch createIndexedBatch(int[] pixels, int offset, int scanline, int width, int height, boolean alpha);
	abstract MeshBufferBase createMeshBuffer(int width, int height, int[][] colours, int[][] masks, int x, int y, int mode);
	abstract Matrix4 getModelMatrix();
	abstract DrawCall createDrawCall(Object[] data, DrawParams[] params, boolean cached);
	abstract Batch createPrimitive(int width, int height, boolean opaque, boolean alpha);
	abstract Batch createIndexed(int x, int y, int width, int height, boolean flipped);
	/** Fills the span of length pixels from column x on row y, inside the clip. */
	abstract void T(int x, int y, int length, int colour, int mode);
	abstract void j(int mode);
	/** Draws a line from x1, y1 to x2, y2. */
	abstract void r(int x1, int y1, int x2, int y2, int colour, int mode);
	abstract void HA(int x, int y, int length, int colour, int mode);
	abstract void c(boolean enabled);
	abstract void p(int x, int y, int colour);
	abstract void V(int x, int y, int width, int height);
	/** Writes the clip into data[0..3]: left, top, right, bottom (right and bottom exclusive). */
	abstract void TA(int[] data);
	abstract void JA(int x, int y, int width, int height);
	abstract void oa(int x, int y, int width, int height, int colour, int mode, byte[] mask, int maskX, int maskY);
	abstract void FA(int type, float x, float y, float z, float w, float scale);
	abstract void ka(float value);
	abstract void S(int x, int y, int width, int height, int colour);
	abstract int[] Y(int x, int y, int width, int height);
	abstract void UA(float x, float y);
	abstract void ra();
	abstract void a();
	/**
	 * Called at the end of every selectCanvas, after the new view is bound.
	 */
	abstract void updateViewport();
	abstract void setHidden(boolean hidden);
	abstract void setModelMatrix(Matrix4 matrix);
	abstract void applyFillCommand(int index, Object[] command);
	abstract void applyDrawCommand(int index, Object[] command);
	abstract void applyItem(int x, int y) throws RenderException;
}
