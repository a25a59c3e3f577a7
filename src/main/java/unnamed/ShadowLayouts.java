/*
 * Only allocates the five-int field block; every field starts at zero and the other slots are left
 * as they were.
 */
package unnamed;

/**
 * The GL terrain's ground mask (TerrainMesh's mesh, made when its flag 0x10 is set): [0] int[5]
 * the mask's blocks along z (read ×-1849033397), the shift from tiles to blocks of 128 cells
 * (×-1009187425), its rows (×1532540321), its blocks along x (×-1094703519) and its row stride
 * (×224149313); [1] the TerrainMesh, [2] byte[rows × stride] how many shadow shapes cover each
 * cell, [3] the blocks' textures (RenderStates.upload), [4] the GL renderer's record.
 */
final class ShadowLayouts {
	static final void init(int unused, Object[] ground) {
		ground[0] = new int[5];
	}
}
