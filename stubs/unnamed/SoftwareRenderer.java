package unnamed;

import java.awt.Canvas;
import java.util.Arrays;

/**
 * Stand-in for the host's software renderer. It owns the pixel and depth buffers and the record
 * that TriangleRasterizer's constructor reads ([1] int fields, [7] this renderer, [8] the depth
 * buffer, [11] the pixels, [CacheTable.TEXTURES] the textures), sets a rasterizer's rows and clip
 * to the whole buffer as the host does, draws lines, row and column spans and rectangles (r, T, HA,
 * writeQuad) with the clip (TA) set to the whole buffer, and makes ARGB sprites of pixels
 * (createIndexedBatch) and canvas views that know their size. Nothing else is rendered: its other
 * renderer calls throw.
 */
final class SoftwareRenderer extends Rasterizer {

	final int width;
	final int height;
	final int[] pixels;
	/** Cleared to the far plane; smaller values are nearer. */
	final float[] depth;
	final Object[] record = new Object[CacheTable.TEXTURES + 1];

	SoftwareRenderer(int width, int height, int textureSize) {
		super(null);
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
		depth = new float[width * height];
		Arrays.fill(depth, Float.MAX_VALUE);
		int[] fields = new int[20];
		// Stored multiplied by the inverses of the constants the record's readers multiply by.
		fields[6] = width * -235512961;
		fields[11] = textureSize * -492339181;
		record[1] = fields;
		record[7] = this;
		record[8] = depth;
		record[11] = pixels;
		// the sprites' clip (SoftwareSprite), in the record's int fields
		CacheTable.setClip(record, 0, 0, width, height);
	}

	/** A rasterizer drawing into these buffers; attributes[26] holds its write flag. */
	TriangleRasterizer newRasterizer(Object[] attributes) {
		TriangleRasterizer rasterizer = new TriangleRasterizer(record, attributes);
		for (int row = 0; row < height; row++)
			rasterizer.rowOffsets[row] = row * width;
		rasterizer.clipMax = height;
		rasterizer.clipRight = width;
		rasterizer.clipEnabled = true;
		return rasterizer;
	}

	/** Draws a line; mode is the host's blend mode, and the stand-in writes the colour as it is. */
	@Override
	void r(int x0, int y0, int x1, int y1, int color, int mode) {
		drawLine(x0, y0, x1, y1, color, mode, 1, 0, 0);
	}

	/** Fills a span of a row, cut to the buffer; mode as in r. */
	@Override
	void T(int x, int y, int length, int color, int mode) {
		if (y < 0 || y >= height)
			return;
		int from = Math.max(x, 0);
		int to = Math.min(x + length, width);
		if (from < to)
			Arrays.fill(pixels, y * width + from, y * width + to, color);
	}

	/** Fills a rectangle, row by row; mode as in r. */
	@Override
	void writeQuad(int x, int y, int width, int height, int colour, int mode) {
		for (int row = y; row < y + height; row++)
			T(x, row, width, colour, mode);
	}

	/** Fills length pixels down a column, cut to the buffer; mode as in r. */
	@Override
	void HA(int x, int y, int length, int colour, int mode) {
		for (int row = y; row < y + length; row++)
			T(x, row, 1, colour, mode);
	}

	/** A sprite of the width by height ARGB pixels from offset, scanline apart, drawn into these buffers. */
	@Override
	Batch createIndexedBatch(int[] pixels, int offset, int scanline, int width, int height, boolean alpha) {
		int[] image = new int[width * height];
		for (int row = 0; row < height; row++)
			System.arraycopy(pixels, offset + row * scanline, image, row * width, width);
		return new ArgbSprite(record, image, width, height);
	}

	/** The clip is the whole buffer. */
	@Override
	void TA(int[] clip) {
		clip[0] = 0;
		clip[1] = 0;
		clip[2] = width;
		clip[3] = height;
	}

	/** What the host's software renderer does beyond these buffers is not stood in for. */
	private static UnsupportedOperationException none() {
		return new UnsupportedOperationException();
	}

	@Override
	boolean isSupported() { throw none(); }
	@Override
	boolean isFullscreen() { throw none(); }
	@Override
	boolean isPaused() { throw none(); }
	@Override
	boolean isFinished() { throw none(); }
	@Override
	boolean isEmpty() { throw none(); }
	@Override
	boolean isEnabled() { throw none(); }
	@Override
	boolean isValid() { throw none(); }
	@Override
	boolean isLoaded() { throw none(); }
	@Override
	void onEnd() { throw none(); }
	@Override
	CommandCallable createCommand(CommandSource source, int x, int y, int width, int height) { throw none(); }
	@Override
	void onResume() { throw none(); }
	@Override
	void onDetach() { throw none(); }
	@Override
	boolean isInitialized() { throw none(); }
	@Override
	int combineFlags(int first, int second) { throw none(); }
	@Override
	void onBounds(int x, int y, int width, int height) { throw none(); }
	@Override
	void onData(Object[] data) { throw none(); }
	@Override
	int getChannelCount() { throw none(); }
	@Override
	Object[] fetchData(int x1, int y1, int z1, int x2, int y2, int z2) { throw none(); }
	@Override
	boolean supportsAlpha() { throw none(); }
	@Override
	Renderable createIndexedDummy(int width, int height, int[] data, int[] mask) { throw none(); }
	@Override
	void dispatch(int type, int x, int y, int z, int width, int height, int colour) { throw none(); }
	@Override
	void onAttach() { throw none(); }
	@Override
	int XA() { throw none(); }
	@Override
	int computeClipFlags(int x1, int y1, int z1, int x2, int y2, int z2) { throw none(); }
	@Override
	int maskBits(int first, int second) { throw none(); }
	@Override
	void applyState(int state) { throw none(); }
	@Override
	Batch createBatch(DrawParams params, boolean persistent) { throw none(); }
	@Override
	void setState(Transform3 state) { throw none(); }
	@Override
	void onSpriteEvent(int x, int y, int width, int height, int colour, int mode, Renderable sprite, int spriteX, int spriteY, int maskX, int maskY, int flags) { throw none(); }
	@Override
	void setDirty(boolean dirty) { throw none(); }
	@Override
	void flushCommands(Object[] commands) { throw none(); }
	@Override
	void fillBuffers(int count, Object[][] lights) { throw none(); }
	@Override
	Object[] interpolate(Object[] from, Object[] to, float amount, Object[] out) { throw none(); }
	@Override
	void setCapacity(int size) { throw none(); }
	@Override
	ArrayPool createTarget(int id) { throw none(); }
	@Override
	void onTransform(float x1, float y1, float z1, float x2, float y2, float z2) { throw none(); }
	@Override
	void release() { throw none(); }
	@Override
	void Z(int width, int height) { throw none(); }
	@Override
	void EA(int index, Renderable sprite, int x, int y) { throw none(); }
	@Override
	boolean isRunning() { throw none(); }
	@Override
	void drawSprite(int x, int y, int width, int height, int colour, int alpha, Renderable sprite, int u, int v) { throw none(); }
	@Override
	void drawRect(int x, int y, int width, int height, int colour, int mode) { throw none(); }
	@Override
	void setSize(int x1, int y1, float z1, int x2, int y2, float z2, int x3, int y3, float z3, int colour1, int colour2, int colour3, int mode) { throw none(); }
	@Override
	void setViewport(int x, int y, int width, int height) { throw none(); }
	@Override
	void setTarget(ArrayPool target) { throw none(); }
	@Override
	void configure(int x1, int y1, int x2, int y2, int x3, int y3, int colour1, int colour2, int colour3) { throw none(); }
	@Override
	void projectPoint(float x, float y, float z, float[] out) { throw none(); }
	@Override
	void projectPointFast(float x, float y, float z, float[] out) { throw none(); }
	@Override
	Transform3 getState() { throw none(); }
	@Override
	Matrix4 getMatrixStack() { throw none(); }
	@Override
	Transform3 getDefaultState() { throw none(); }
	@Override
	boolean isBusy() { throw none(); }
	@Override
	Object[] getDeviceInfo() { throw none(); }
	/** A canvas's view: the size it was given; binding it does nothing here. */
	@Override
	CanvasView createCanvasView(Canvas canvas, int width, int height) {
		return new CanvasView() {
			@Override
			int getWidth() { return width; }
			@Override
			int getHeight() { return height; }
			@Override
			boolean bind() { return true; }
			@Override
			boolean unbind() { return true; }
			@Override
			void destroy() { }
			@Override
			int showAt(int x, int y) { throw none(); }
			@Override
			void resize(int width, int height) { throw none(); }
			@Override
			int show() { throw none(); }
		};
	}
	@Override
	RenderContext createContext() { throw none(); }
	@Override
	Tickable createPainter(int width, int height) { throw none(); }
	@Override
	MeshBufferBase createMeshBuffer(int width, int height, int[][] colours, int[][] masks, int x, int y, int mode) { throw none(); }
	@Override
	Matrix4 getModelMatrix() { throw none(); }
	@Override
	DrawCall createDrawCall(Object[] data, DrawParams[] params, boolean cached) { throw none(); }
	@Override
	Batch createPrimitive(int width, int height, boolean opaque, boolean alpha) { throw none(); }
	@Override
	Batch createIndexed(int x, int y, int width, int height, boolean flipped) { throw none(); }
	@Override
	void j(int mode) { throw none(); }
	@Override
	void c(boolean enabled) { throw none(); }
	@Override
	void p(int x, int y, int colour) { throw none(); }
	@Override
	void V(int x, int y, int width, int height) { throw none(); }
	@Override
	void JA(int x, int y, int width, int height) { throw none(); }
	@Override
	void oa(int x, int y, int width, int height, int colour, int mode, byte[] mask, int maskX, int maskY) { throw none(); }
	@Override
	void FA(int type, float x, float y, float z, float w, float scale) { throw none(); }
	@Override
	void ka(float value) { throw none(); }
	@Override
	void S(int x, int y, int width, int height, int colour) { throw none(); }
	@Override
	int[] Y(int x, int y, int width, int height) { throw none(); }
	@Override
	void UA(float x, float y) { throw none(); }
	@Override
	void ra() { throw none(); }
	@Override
	void a() { throw none(); }
	/** The clip stays the whole buffer. */
	@Override
	void updateViewport() { }
	@Override
	void setHidden(boolean hidden) { throw none(); }
	@Override
	void setModelMatrix(Matrix4 matrix) { throw none(); }
	@Override
	void applyFillCommand(int index, Object[] command) { throw none(); }
	@Override
	void applyDrawCommand(int index, Object[] command) { throw none(); }
	@Override
	void applyItem(int x, int y) throws RenderException { throw none(); }
}
