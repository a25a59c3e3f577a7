/*
 * Checks the triangle rasterizer's entry points on a 16 by 16 software screen: flat, wireframe,
 * Gouraud, palette, textured, three-texture and depth-tested fills, and alpha or additive
 * blending. Each test draws the same triangle. It then inspects single pixel colours, counts of a
 * colour, and the depth at row 8, column 4. Textures are installed as 64×64 tiles in the
 * renderer's texture table slot.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

// Every triangle has rows 2, 12, 12 and columns 2, 2, 12: 45 pixels, rows 3 to 11.
class RasterTest {

	final SoftwareRenderer renderer = new SoftwareRenderer(16, 16, 128);
	final TriangleRasterizer rasterizer;

	RasterTest() {
		Object[] attributes = new Object[27];
		attributes[26] = new boolean[] { true };
		// The rasterizer is built from an attribute array whose slot 26 holds a single true flag.
		rasterizer = renderer.newRasterizer(attributes);
	}

	int pixel(int row, int column) {
		// Masks to the low 24 bits, so any alpha byte is ignored.
		return renderer.pixels[row * 16 + column] & 0xffffff;
	}

	long count(int color) {
		return Arrays.stream(renderer.pixels).filter(p -> (p & 0xffffff) == color).count();
	}

	CacheTable textures(int... colors) {
		CacheTable table = new CacheTable(colors.length);
		renderer.record[CacheTable.TEXTURES] = table;
		for (int id = 0; id < colors.length; id++) {
			table.pixels[id] = new int[64 * 64];
			Arrays.fill(table.pixels[id], colors[id]);
			table.small[id] = true;
		}
		return table;
	}

	@Test
	void flatFillsInColourOnly() {
		rasterizer.fillTriangle5(2, 12, 12, 2, 2, 12, 5, 5, 5, 0xff0000);
		assertEquals(45, count(0xff0000));
		// This entry point does not write depth, so the cell keeps its starting Float.MAX_VALUE.
		assertEquals(Float.MAX_VALUE, renderer.depth[8 * 16 + 4]);
	}

	@Test
	void wireframeDrawsOnlyTheEdges() {
		rasterizer.wireframe = true;
		rasterizer.fillTriangle5(2, 12, 12, 2, 2, 12, 5, 5, 5, 0xff0000);
		assertEquals(0xff0000, pixel(2, 2));
		assertEquals(0xff0000, pixel(12, 12));
		assertEquals(0, pixel(10, 4));
	}

	@Test
	void gouraudShadesTowardEachVertexAndWritesDepth() {
		rasterizer.drawTriangle(2, 12, 12, 2, 2, 12, 5, 5, 5, 0xff0000, 0x00ff00, 0x0000ff);
		// Counts non-black pixels rather than one colour, since the shading varies across the
		// triangle.
		assertEquals(45, 256 - count(0));
		// Each pixel near a vertex is dominated by that vertex's colour: red near (row 2, column
		// 2), green near (12, 2), blue near (12, 12).
		assertTrue(pixel(3, 2) >> 16 > 0xc0);
		assertTrue((pixel(11, 2) >> 8 & 0xff) > 0xc0);
		assertTrue((pixel(11, 10) & 0xff) > 0xc0);
		assertEquals(5.0F, renderer.depth[8 * 16 + 4]);
	}

	@Test
	void paletteLooksUpTheColourIndex() {
		rasterizer.drawTexturedTriangle(2, 12, 12, 2, 2, 12, 0, 0, 0, 1000, 1000, 1000);
		// The palette index 1000 is looked up in the shared colour table, and all 45 pixels get
		// that colour.
		assertEquals(45, count(ColorTable.colors[1000]));
	}

	@Test
	void texturedMapsTexelsOrFallsBackToFoggedColours() {
		CacheTable table = textures(0);
		for (int i = 0; i < 64 * 64; i++)
			table.pixels[0][i] = i % 64 < 32 ? 0xff0000 : 0x0000ff;
		int white = 0xffffffff;
		rasterizer.drawTriangle2(2, 12, 12, 2, 2, 12, 5, 5, 5, 1, 1, 1, 0, 0, 1, 0, 1, 1, white, white, white, 0, 0, 0, 0, 0);
		// Texels in columns below 32 are red and the rest blue; the white vertex shade turns 0xff
		// into 0xfe.
		assertEquals(0xfe0000, pixel(8, 3));
		assertEquals(0x0000fe, pixel(11, 10));
		assertEquals(5.0F, renderer.depth[8 * 16 + 4]);

		// no texture under id 1: the vertex colours fogged all the way to blue
		rasterizer.drawTexturedTriangle(2, 12, 12, 2, 2, 12, 4, 4, 4, 1, 1, 1, 0, 0, 1, 0, 1, 1, white, white, white, 0xff, 255, 255, 255, 1);
		// The result must be a blue between 0xf1 and 0xff, with no red or green.
		assertTrue(pixel(8, 3) < 0x100 && pixel(8, 3) > 0xf0);
		// the other textured entry point draws it in its shaded colour too
		Arrays.fill(renderer.pixels, 0);
		rasterizer.drawTexturedTriangle2(2, 12, 12, 2, 2, 12, 4, 4, 4, 1, 1, 1, 0, 0, 1, 0, 1, 1, 0xff00ff00, 0xff00ff00, 0xff00ff00, 0, 0, 0, 0, 1);
		assertEquals(45, 256 - count(0));
	}

	@Test
	void threeTexturesBlendByVertexWeight() {
		textures(0xff0000, 0x00ff00, 0x0000ff);
		int white = 0xffffffff;
		rasterizer.rasterizeTriangle(2, 12, 12, 2, 2, 12, 1, 1, 1, 5, 5, 5, 0, 0, 1, 0, 1, 1, white, white, white, 0, 0, 0, 0, 0, 1, 1, 1, 2, 1);
		assertEquals(45, 256 - count(0));
		assertTrue(pixel(3, 2) >> 16 > 0xc0);
		assertTrue((pixel(11, 2) >> 8 & 0xff) > 0xc0);
		assertTrue((pixel(11, 10) & 0xff) > 0xc0);
	}

	@Test
	void depthTestKeepsTheNearestSurface() {
		rasterizer.drawTriangle3(2, 12, 12, 2, 2, 12, 2, 2, 2, 0xff0000);
		// drawTriangle3 writes depth 2 but leaves the colour black.
		assertEquals(256, count(0));
		assertEquals(2.0F, renderer.depth[8 * 16 + 4]);
		// At depth 5 the triangle lies behind the stored 2 and draws nothing; at depth 1 it is
		// nearer, draws all 45 pixels and stores 1.
		rasterizer.fillTriangle3(2, 12, 12, 2, 2, 12, 5, 5, 5, 0xff0000);
		assertEquals(256, count(0));
		rasterizer.fillTriangle3(2, 12, 12, 2, 2, 12, 1, 1, 1, 0xff0000);
		assertEquals(45, count(0xff0000));
		assertEquals(1.0F, renderer.depth[8 * 16 + 4]);
	}

	@Test
	void blendWeighsTheOldPixelByAlphaOrAddsToIt() {
		Arrays.fill(renderer.pixels, 0x0000ff);
		rasterizer.alpha = 64;
		rasterizer.fillTriangle5(2, 12, 12, 2, 2, 12, 5, 5, 5, 0xff0000);
		// Alpha 64 weighs in the old pixel: the new red keeps 255 × 192 / 256 = 191 (0xbf) and the
		// old blue keeps 255 × 64 / 256 = 63 (0x3f).
		assertEquals(0xbf003f, pixel(8, 4));
		assertEquals(0x0000ff, pixel(0, 0));

		rasterizer.additive = true;
		rasterizer.drawShadedTriangle3(2, 12, 12, 2, 2, 12, 5, 5, 5, 0xff0000, 0xff0000, 0xff0000);
		// Additive blending adds red to the existing 0xbf, which saturates at 0xff; the blue 0x3f
		// is unchanged.
		assertEquals(0xff003f, pixel(8, 4));
	}
}
