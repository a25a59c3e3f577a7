/*
 * Checks what a TerrainMesh sends to the jaggl OpenGL class, which records vertices, bound
 * textures, matrices and texture images rather than drawing them. mesh() builds the mesh through
 * addTriangles. The tests then draw regions, lights, shadow shapes or the top-down view, and
 * vertexAt finds recorded vertices by x and z. The static GL calls reach the gl field because its
 * constructor makes it current.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import jaggl.OpenGL;
import java.awt.Canvas;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

// A 2 × 2 mesh of 128-unit tiles (mask cells of one unit), its corners 8 higher at each step
// along x, each tile two triangles of colour 0x3f40 (lightness 64), untextured but for tile 1, 1
// (texture 5), on the GL stand-in; the top-down view draws into a 64 × 32 canvas.
class TerrainTest {

	static final int COLOUR = 0x3f40;
	/**
	 * Field initialisers run before the constructor body, so this context is current before the
	 * renderer is made; its framebuffer is 4 × 4.
	 */
	final OpenGL gl = new OpenGL("Stand Vendor", "Stand Renderer", "2.1", "GL_ARB_multitexture", 4, 4);
	final Object[] renderer;

	TerrainTest() {
		SoftwareRenderer screen = new SoftwareRenderer(64, 32, 1);
		Canvas canvas = new Canvas();
		screen.attachCanvas(0, 64, 32, canvas);
		screen.selectCanvas(canvas, false);
		renderer = Example.terrainRenderer(screen);
	}

	TerrainMesh mesh(int flags, int shade) {
		int[][] heights = { { 0, 0, 0 }, { 8, 8, 8 }, { 16, 16, 16 } };
		TerrainMesh mesh = new TerrainMesh(renderer, 0x2, flags, 2, 2, heights, heights, 128);
		Object[] material = { new int[7] };
		for (int tile = 0; tile < 4; tile++) {
			// Tile 3 is 1, 1 by tile % 2 and tile / 2; the rest pass -1 for both triangles.
			int id = tile == 3 ? 5 : -1;
			// Corner offsets {0, 128, 128, 0} and {0, 0, 128, 128} are the tile's four corners,
			// and the triangles are corners 0, 1, 2 and 0, 2, 3.
			mesh.addTriangles(tile % 2, tile / 2, new int[] { 0, 128, 128, 0 }, null, new int[] { 0, 0, 128, 128 }, null, new int[] { 0, 0 },
					new int[] { 1, 2 }, new int[] { 2, 3 }, new int[] { COLOUR, COLOUR }, null, new int[] { id, id }, new int[] { 128, 128 }, material,
					true);
		}
		if (shade > 0)
			mesh.DA(0, 1, shade);
		mesh.l();
		return mesh;
	}

	static boolean[][] visible(int size, boolean value) {
		boolean[][] visible = new boolean[size][size];
		for (boolean[] row : visible)
			Arrays.fill(row, value);
		return visible;
	}

	/**
	 * Returns the first match from index from onward, so a later entry's vertices are found by
	 * skipping those recorded before it, as 24 does below.
	 */
	float[] vertexAt(int from, float x, float z) {
		for (float[] vertex : gl.vertices.subList(from, gl.vertices.size()))
			if (vertex[0] == x && vertex[2] == z)
				return vertex;
		throw new AssertionError("no vertex at " + x + ", " + z);
	}

	@Test
	void drawsEachEntrysTrianglesInTheVisibleTiles() {
		TerrainMesh mesh = mesh(0, 0);
		mesh.drawRegion(0, 0, 1, visible(3, true), false, 0);
		// the untextured entry draws all eight triangles (it owns the welded corners), texture 5 the two of its tile
		assertEquals(30, gl.vertices.size());
		// Key 3553 is unit 0 << 16 | GL_TEXTURE_2D.
		assertEquals(5, gl.boundTextures.get(3553));
		// the texture matrix that its entry scaled by is the identity again
		assertArrayEquals(new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, gl.matrices.get(5890));
		float[] corner = vertexAt(0, 256, 256);
		assertEquals(16F, corner[1]);
		// Keeps 0x3f40 & 0xff80 and replaces the low bits with lightness 64 scaled by 74/128: 64 *
		// 74 >> 7 = 37.
		int rgb = ColorTable.colors[COLOUR & 0xff80 | 64 * 74 >> 7];
		float[] centre = vertexAt(0, 128, 128);
		assertArrayEquals(new float[] { (rgb >> 16 & 255) / 255F, (rgb >> 8 & 255) / 255F, (rgb & 255) / 255F, 1F }, Arrays.copyOfRange(centre, 3, 7));
		// texture 5's corner of its own is opaque grey (light 74), the welded ones clear
		assertEquals(148 / 255F, vertexAt(24, 256, 256)[3]);
		assertEquals(1F, vertexAt(24, 256, 256)[6]);
		assertEquals(0F, vertexAt(24, 128, 128)[6]);
		// the untextured entry is given texture 5's own corner too, in its colour: no vertex is black
		assertTrue(gl.vertices.stream().noneMatch(vertex -> vertex[3] + vertex[4] + vertex[5] == 0));

		gl.vertices.clear();
		boolean[][] one = visible(3, false);
		one[1][1] = true;
		mesh.drawRegion(0, 0, 1, one, false, 0);
		// With only tile 1, 1 visible, its 2 triangles give 6 vertices.
		assertEquals(6, gl.vertices.size());
	}

	@Test
	void drawsALightAsASquareOfItsColourOnTheGround() {
		TerrainMesh mesh = mesh(0, 0);
		mesh.addAll(new Object[] { null, new int[] { 192, 0, 64, 16, 0xff0000 }, new float[] { 1F } }, new int[0]);
		mesh.drawRegion(0, 0, 1, visible(3, true), false, 0);
		// The light's square adds 4 vertices, making 34. Its corner 176, 48 lies 16 from 192, 64
		// on each axis, and its y of 11 is the ground there: 176 / 128 × 8.
		assertEquals(34, gl.vertices.size());
		float[] corner = vertexAt(0, 176, 48);
		assertEquals(11F, corner[1]);
		assertArrayEquals(new float[] { 1F, 0F, 0F, 1F }, Arrays.copyOfRange(corner, 3, 7));
		gl.vertices.clear();
		mesh.drawRegion(5, 5, 1, visible(3, true), false, 0);
		// From region origin 5, 5 nothing at all is recorded, the light included.
		assertEquals(0, gl.vertices.size());
	}

	@Test
	void smoothsShadeAsUnsignedBytes() {
		// shade 200 beside the centre corner takes a quarter off its light: 74 - 50
		mesh(0, 200).drawRegion(0, 0, 1, visible(3, true), false, 0);
		// 64 * 24 >> 7 = 12; slot 5 is blue.
		assertEquals((ColorTable.colors[COLOUR & 0xff80 | 64 * 24 >> 7] & 255) / 255F, vertexAt(0, 128, 128)[5]);
	}

	@Test
	void drawsTheTilesTopDownWithTheirBakedColours() {
		boolean[][] visible = visible(2, true);
		visible[1][1] = false;
		mesh(0, 0).renderLit(0, 0, 256, 0, 0, 2, 2, visible);
		// Three visible tiles × 2 triangles × 3 vertices = 18.
		assertEquals(18, gl.vertices.size());
		assertEquals(1F, vertexAt(0, 256, 0)[6]);
		assertEquals(256 / (128F * 128 * 64), gl.matrices.get(5889)[0]);
		// Column-major slot 9 is column 2, row 1, so the model-view matrix puts z into y.
		assertEquals(1F, gl.matrices.get(5888)[9]);
	}

	@Test
	void stampsAndLiftsShadowShapes() {
		TerrainMesh mesh = mesh(0x10, 0);
		TileRef shape = mesh.h(0, 0, null);
		assertTrue(mesh.isBlocked(shape, 0, 0, 0, 0, false));
		mesh.GA(shape, 0, 0, 0, 0, false);
		assertFalse(mesh.isBlocked(shape, 0, 0, 0, 0, false));
		assertTrue(mesh.isBlocked(shape, 64, 0, 0, 0, false));
		// the shadow pass draws the four tiles again over block textures, 0, 0 covered
		mesh.drawRegion(0, 0, 1, visible(3, true), false, 0);
		// 24 = 4 tiles × 2 triangles × 3 vertices.
		assertEquals(30 + 24, gl.vertices.size());
		// Summed over every uploaded image, the non-zero bytes come to exactly 128 × 128 = 16384.
		assertEquals(128 * 128, gl.textures.values().stream().mapToInt(TerrainTest::count).sum());
		mesh.ja(shape, 0, 0, 0, 0, false);
		assertTrue(mesh.isBlocked(shape, 0, 0, 0, 0, false));
		mesh.drawRegion(0, 0, 1, visible(3, true), false, 0);
		// Redrawn now, every uploaded image is all zero.
		assertEquals(0, gl.textures.values().stream().mapToInt(TerrainTest::count).sum());
	}

	static int count(byte[] cells) {
		int count = 0;
		for (byte cell : cells)
			if (cell != 0)
				count++;
		return count;
	}

	@Test
	void fillsTrianglesIntoAShapesMask() {
		Object[] shape = ShadowMapFactory.create(8, null, false, new Object[3], 8);
		ShadowMapFill.fill(8, shape, 0, (byte) 0, 0, 8);
		TriangleRasterizer.fill(0, 0, 4, 0, 0, 4, shape, 4);
		// Legs of 4 cells give rows of 4, 3, 2 and 1.
		assertEquals(4 + 3 + 2 + 1, count((byte[]) shape[2]));
		// clipped to the mask: rows 0 to 7 from the diagonal to the right edge
		TriangleRasterizer.fill(-8, 0, 16, -8, -8, 16, shape, 16);
		assertEquals(8 + 7 + 6 + 5 + 4 + 3 + 2 + 1, count((byte[]) shape[2]));
		// edges round down on every row: the triangle (1,1) (7,3) (3,7) and its upside-down image fill alike
		Arrays.fill((byte[]) shape[2], (byte) 0);
		TriangleRasterizer.fill(1, 0, 3, 3, 1, 7, shape, 7);
		int upright = count((byte[]) shape[2]);
		Arrays.fill((byte[]) shape[2], (byte) 0);
		TriangleRasterizer.fill(7, 0, 3, 5, 1, 1, shape, 7);
		assertEquals(upright, count((byte[]) shape[2]));
	}
}
