package unnamed;

import java.util.Arrays;

/**
 * Stand-in for the host's software renderer. It owns the pixel and depth buffers and the record
 * that TriangleRasterizer's constructor reads ([1] int fields, [7] this renderer, [8] the depth
 * buffer, [11] the pixels, [CacheTable.TEXTURES] the textures), sets a rasterizer's rows and clip
 * to the whole buffer as the host does, and draws wireframe lines. Nothing else is rendered.
 */
final class SoftwareRenderer extends Rasterizer {

	final int width;
	final int height;
	final int[] pixels;
	/** Cleared to the far plane; smaller values are nearer. */
	final float[] depth;
	final Object[] record = new Object[CacheTable.TEXTURES + 1];

	SoftwareRenderer(int width, int height, int textureSize) {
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

	@Override
	void drawLine(int color, int y0, int x1, int y1, int guard, int x0) {
		int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
		for (int step = 0; step <= steps; step++) {
			int x = steps == 0 ? x0 : x0 + (x1 - x0) * step / steps;
			int y = steps == 0 ? y0 : y0 + (y1 - y0) * step / steps;
			if (x >= 0 && x < width && y >= 0 && y < height)
				pixels[y * width + x] = color;
		}
	}
}
