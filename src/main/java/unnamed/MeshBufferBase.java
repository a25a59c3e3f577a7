/*
 * Holds a terrain mesh's size, tile scale and corner heights and offers one concrete query,
 * heightAt, a bilinear ground height. Subclasses take geometry through addTile and addTriangles,
 * build it with l, and then draw it with drawRegion or renderLit. Subclasses also implement the
 * shading and shadow-shape calls. Every int size field is kept scaled, so each read must apply its
 * matching constant.
 */
package unnamed;

/**
 * A terrain mesh: width by height tiles of tileSize (a power of two, 1 << tileShift) world units,
 * with a height at each tile corner (heightMap[x][z]). The int fields are stored multiplied by the
 * inverses of the constants they are read with.
 */
abstract class MeshBufferBase {
	int width;
	int height;
	int tileSize;
	int tileShift;
	int[][] heightMap;
	// Each vertex's light, lighting factor (its float bits) and colour, as EntryVertices.add was given them.
	int[] vertexColours = new int[0];

	MeshBufferBase(int width, int height, int tileSize, int[][] heightMap) {
		// heightAt reads width back with 1343024589 and height with -1624055275; any new read of
		// these fields needs the same constants.
		this.width = width * -243677435;
		this.height = height * -437985987;
		this.tileSize = tileSize * 323399929;
		// Counts trailing zeros to get log2 of tileSize, which is exact only for a power of two:
		// 128 gives 7.
		this.tileShift = Integer.numberOfTrailingZeros(tileSize) * -1028536115;
		this.heightMap = heightMap;
	}

	/** The ground height at world x, z, between the four corners of its tile; 0 off the mesh. */
	final int heightAt(int z, int guard, int x) {
		int shift = this.tileShift * -1133288443;
		int size = this.tileSize * -1802563255;
		// Arithmetic shifts round negative coordinates down, so x = -1 falls in tile -1 and is
		// rejected below.
		int tileX = x >> shift;
		int tileZ = z >> shift;
		// The upper bound is inclusive: tileX equal to width passes, and the clamps below keep its
		// neighbour index inside heightMap.
		if (tileX < 0 || tileZ < 0 || tileX > this.width * 1343024589 || tileZ > this.height * -1624055275) {
			return 0;
		}
		// Clamps the neighbour corner so a tile on the last row or column of heightMap reuses that
		// edge instead of indexing past it.
		int nextX = Math.min(tileX + 1, this.heightMap.length - 1);
		int nextZ = Math.min(tileZ + 1, this.heightMap[tileX].length - 1);
		// The offset inside the tile, 0 to size-1, found by masking with size-1, which works
		// because size is a power of two.
		int fracX = x & size - 1;
		int fracZ = z & size - 1;
		// Blends along x on the near edge; for example, size 128, fracX 32 and corners 100 and 200
		// give (100*96 + 200*32) >> 7 = 125.
		int near = this.heightMap[tileX][tileZ] * (size - fracX) + this.heightMap[nextX][tileZ] * fracX >> shift;
		int far = this.heightMap[tileX][nextZ] * (size - fracX) + this.heightMap[nextX][nextZ] * fracX >> shift;
		// Blends the near and far results along z with the same weighting, so the height changes
		// smoothly across the tile.
		return near * (size - fracZ) + far * fracZ >> shift;
	}

	abstract void addTile(int x, int z, int[] vertexX, int[] vertexY, int[] vertexU, int[] vertexV, int[] triA, int[] triB, int[] triC,
			int[] triColor, Object[] renderState, boolean glide);

	abstract void addTriangles(int x, int z, int[] vertexX, int[] vertexY, int[] vertexU, int[] vertexV, int[] triA, int[] triB,
			int[] triC, int[] triColor, int[] triExtra, int[] triAux1, int[] triAux2, Object[] renderState, boolean glide);

	/** Adds a light record to the mesh (the light readers: LightRecord and the classes it names). */
	abstract void addAll(Object[] light, int[] state);

	/** Builds what addTile and addTriangles gave. */
	abstract void l();

	/** Draws the tiles within halfSpan of the camera's tile that visible marks. */
	abstract void drawRegion(int camX, int camZ, int halfSpan, boolean[][] visible, boolean flag, int brightness);

	/** Draws the tiles from minX, minZ to maxX, maxZ top-down at x, y. */
	abstract void renderLit(int x, int y, int scale, int minX, int minZ, int maxX, int maxZ, boolean[][] visible);

	/** Raises the shade (darkness) at the tile corner x, z to at least shade. */
	abstract void DA(int x, int z, int shade);

	/** The shadow shape for the tile at world x, z, reusing ref where it can. */
	abstract TileRef h(int x, int z, TileRef ref);

	abstract boolean isBlocked(TileRef ref, int x, int z, int y, int radius, boolean flag);

	/** GA and ja: the two calls that stamp a shadow shape onto the ground and take it off again. */
	abstract void GA(TileRef ref, int x, int z, int y, int layer, boolean flag);

	abstract void ja(TileRef ref, int x, int z, int y, int layer, boolean flag);
}
