/*
 * Walks the ground mask block by block and gathers the visible tile indices near the camera for
 * each block. It draws a block only when it gathered any, first uploading the block's alpha
 * texture if it is marked dirty. After the loop the texture matrix goes back to scale 1 and offset
 * 0.
 */
package unnamed;

import jaggl.OpenGL;

final class ShadowRenderer {
	// Draws the ground mask (see ShadowLayouts) over the visible tiles within halfSpan of the
	// camera's tile, block by block: each block's 128 × 128 cells are an alpha texture, opaque where
	// a shape covers, uploaded again when marked, and laid on the ground by the texture matrix. The
	// mesh's positions and world x, z are bound already.
	static final void draw(int camX, Object[] ground, boolean[][] visible, int camZ, boolean unused, int halfSpan, boolean unusedToo) {
		int[] fields = (int[]) ground[0];
		TerrainMesh mesh = (TerrainMesh) ground[1];
		Object[] renderer = (Object[]) ground[4];
		Object[] textures = (Object[]) ground[3];
		int shift = fields[1] * -1009187425;
		int blocksX = fields[3] * -1094703519;
		int stride = fields[4] * 224149313;
		byte[] mask = (byte[]) ground[2];
		float scale = 1F / (128 << ((int[]) renderer[1])[18] * 231445915);
		// Blocks are visited row by row: block b is at x b % blocksX and z b / blocksX, so with
		// blocksX 4, block 6 is x 2, z 1.
		for (int block = 0; block < blocksX * (fields[0] * -1849033397); block++) {
			int blockX = block % blocksX;
			int blockZ = block / blocksX;
			((int[]) ((Object[]) renderer[48])[0])[0] = 0;
			int count = 0;
			// the block's tiles within halfSpan of the camera's
			for (int x = Math.max(blockX << shift, camX - halfSpan); x <= Math.min((blockX + 1 << shift) - 1, camX + halfSpan); x++) {
				for (int z = Math.max(blockZ << shift, camZ - halfSpan); z <= Math.min((blockZ + 1 << shift) - 1, camZ + halfSpan); z++) {
					short[] indices = mesh.tileIndices[x + z * (mesh.width * 1343024589)];
					if (visible[x - camX + halfSpan][z - camZ + halfSpan] && indices != null) {
						count += TileEntryRenderer.put(renderer, indices, 0, indices.length);
					}
				}
			}
			if (count > 0) {
				ArgAccessor.select(((int[]) textures[0])[block], renderer, (byte) 0);
				if (((boolean[]) textures[1])[block]) {
					byte[] alpha = new byte[128 * 128];
					for (int cell = 0; cell < alpha.length; cell++) {
						// Mask cells are offset by one on both axes, so the first texel of block
						// (0,0) reads mask[stride + 1].
						alpha[cell] = (byte) (mask[(1 + blockZ * 128 + cell / 128) * stride + 1 + blockX * 128 + cell % 128] != 0 ? -1 : 0);
					}
					OpenGL.glTexImage2Dub(3553, 0, 6406, 128, 128, 0, 6406, 5121, alpha, 0);
					((boolean[]) textures[1])[block] = false;
				}
				TileEntryRenderer.textureMatrix(scale, -blockX, -blockZ);
				TileEntryRenderer.drawIndices(renderer, (Object[]) textures[2], count);
			}
		}
		TileEntryRenderer.textureMatrix(1F, 0F, 0F);
	}
}
