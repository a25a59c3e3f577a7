/*
 * Keeps the software renderer's texture table and its clip rectangle behind static helpers that
 * take the renderer record. Texture lookups go through the CacheTable at renderer[TEXTURES]. Only
 * getTexturePixels allows a missing table or an out-of-range id; the other getters index directly
 * and throw. The clip lives in four int fields of renderer[1], each stored and read through its
 * own multiplier, so those fields should only be touched through setClip and getClip.
 */
package unnamed;

/**
 * The software renderer's textures by id, kept in its record at TEXTURES. Each texture is square:
 * 64 texels wide when small, else as wide as the renderer's texture size. The static clip helpers
 * keep the record's clip (left, top, right, bottom; right and bottom exclusive) in its int fields.
 */
final class CacheTable {

	static final int TEXTURES = 12;

	/**
	 * Indexed by id, and an entry may be null.
	 */
	final int[][] pixels;
	/** 2 takes alpha from the texel, 1 makes texel 0 transparent, any other the triangle's alpha. */
	final int[] alphaModes;
	final boolean[] small;
	/** Whether texture coordinates wrap; otherwise they clamp to the edge. */
	final boolean[] tiled;

	CacheTable(int count) {
		pixels = new int[count][];
		alphaModes = new int[count];
		small = new boolean[count];
		tiled = new boolean[count];
	}

	/** The texture's pixels, or null when there is none under this id. */
	static final int[] getTexturePixels(Object[] renderer, int id) {
		CacheTable table = (CacheTable) renderer[TEXTURES];
		// A null table, a negative id or an id past the end all give null, as does an empty entry.
		return table == null || id < 0 || id >= table.pixels.length ? null : table.pixels[id];
	}

	static final boolean isSmallTexture(Object[] renderer, int id) {
		// There are no checks here, unlike getTexturePixels, so a missing table or a bad id
		// throws.
		return ((CacheTable) renderer[TEXTURES]).small[id];
	}

	static final int getAlphaMode(Object[] renderer, int id) {
		return ((CacheTable) renderer[TEXTURES]).alphaModes[id];
	}

	static final boolean isTiled(Object[] renderer, int id) {
		return ((CacheTable) renderer[TEXTURES]).tiled[id];
	}

	/** Whether the record has no pixel buffer to draw into. */
	static final boolean isInvalid(Object[] renderer) {
		return renderer[11] == null;
	}

	/** Writes the clip into clip[0..3]. */
	static final void getClip(Object[] renderer, int[] clip) {
		int[] fields = (int[]) renderer[1];
		clip[0] = fields[10] * -1373150397;
		clip[1] = fields[5] * -193801871;
		clip[2] = fields[14] * 1064339579;
		clip[3] = fields[19] * -1437783143;
	}

	static final void setClip(Object[] renderer, int left, int top, int right, int bottom) {
		int[] fields = (int[]) renderer[1];
		fields[10] = left * -1069760149;
		fields[5] = top * -1360146543;
		fields[14] = right * -1260251469;
		fields[19] = bottom * 1252194473;
	}

	/** Narrows the clip to its overlap with the rectangle. */
	static final void clipTo(Object[] renderer, int left, int top, int right, int bottom) {
		// Read, then write: a clip of 0,0,100,100 narrowed to 50,-10,200,80 becomes 50,0,100,80.
		int[] clip = new int[4];
		getClip(renderer, clip);
		// If the rectangle misses the clip, left can pass right: a left of 150 against a right of
		// 100 leaves an empty clip.
		setClip(renderer, Math.max(clip[0], left), Math.max(clip[1], top), Math.min(clip[2], right), Math.min(clip[3], bottom));
	}
}
