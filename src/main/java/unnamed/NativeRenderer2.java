/*
 * Routes tile-grid rendering to native code. Most drawing methods here are native, and the Java
 * side only prepares their arrays. The constructor passes its arguments to the superclass and then
 * to native b. Light records added through addAll are kept in the lights list. drawRegion sends
 * their intensities to native i and then updates each tile of a square mask through the renderer's
 * current worker. nativeid holds a native handle, which finalize releases when it is nonzero.
 */
package unnamed;

final class NativeRenderer2 extends MeshBufferBase implements RenderDevice {
	@Override
	final native TileRef h(int x, int z, TileRef ref);

	@Override
	final void drawRegion(int x, int y, int radius, boolean[][] mask, boolean flag, int mode) {
		int index = 0;
		// One float per light, filled in list order, so the array's order matches the order of
		// lights.
		float[] intensities = new float[lights.size()];
		LightNode first;
		LightNode second;
		// Walks lights with first() and next(), taking each node's values array; the loop stops at
		// the first null node or null values array.
		for (Object[] light = (first = (LightNode) lights.first()) == null ? null : first.values; light != null; light = (second = (LightNode) lights.next()) == null ? null : second.values) {
			intensities[index++] = LightIntensity.getFloat(light, -38);
		}

		// The intensities are sent once, ahead of the tile loop.
		i(intensities);

		// The mask covers a square of side 2*radius whose corner is (x - radius, y - radius); for
		// example x=10 and radius=3 map i=0..5 to tx=7..12.
		for (int i = 0; i < radius + radius; ++i) {
			for (int i2 = 0; i2 < radius + radius; ++i2) {
				if (mask[i][i2]) {
					int tx = x - radius + i;
					int ty = y - radius + i2;
					// Tiles outside the grid bounds are skipped, so the mask may hang over the
					// edges.
					if (tx >= 0 && tx < width * 1343024589 && ty >= 0 && ty < height * -1624055275) {
						updateTile(tx, ty);
					}
				}
			}
		}

	}

	private final native void NA(int x, int y, int[] vertexX, int[] vertexY, int[] vertexU, int[] vertexV, int[] triA, int[] triB, int[] triC, int[] triColor, int mode, int countA, int countB, boolean glide);

	@Override
	protected final void finalize() {
		// A zero nativeid means there is no native object to release.
		if (nativeid != 0L) {
			NativeBridge.release(this, (byte) 117);
		}

	}

	NativeRenderer2(NativeRenderer renderer, RenderPass pass, int width, int length, int[][] tiles, int[][] extraTiles, int sizeA, int sizeB, int sizeC) {
		super(width, length, sizeA, tiles);
		this.renderer = renderer;
		// Passes the inherited heightMap field as the tile grid, not the tiles argument.
		this.b(renderer, pass, width, length, this.heightMap, extraTiles, sizeA, sizeB, sizeC);
	}

	@Override
	final native void DA(int dirtyX, int dirtyY, int value);

	@Override
	final native void l();

	private final native void i(float[] array);

	private final native void b(NativeRenderer renderer, RenderPass pass, int width, int length, int[][] tiles, int[][] extraTiles, int sizeA, int sizeB, int sizeC);

	@Override
	public final native void o(boolean flag);

	@Override
	final void renderLit(int startX, int startY, int endX, int endY, int level, int offset, int size, boolean[][] visibility) {
		// Delegates to whichever worker the renderer reports as current, passing this mesh and the
		// region bounds.
		renderer.currentWorker().renderRegion(this, startX, startY, endX, endY, level, offset, size, visibility);
	}

	@Override
	final void addTile(int x, int y, int[] vertexX, int[] vertexY, int[] vertexU, int[] vertexV, int[] triA, int[] triB, int[] triC, int[] triColor, Object[] renderState, boolean glide) {
		// Three ints from the first array in renderState are scaled and passed as NA's mode and
		// its two counts.
		this.NA(x, y, vertexX, vertexY, vertexU, vertexV, triA, triB, triC, triColor, ((int[]) renderState[0])[6] * 1789926487, ((int[]) renderState[0])[4] * 946696475, ((int[]) renderState[0])[3] * -735598129, glide);
	}

	@Override
	final boolean isBlocked(TileRef tileRef, int x, int y, int width, int height, boolean alphaBlend) {
		// Reports the tile as blocked whatever its arguments.
		return true;
	}

	@Override
	final void addAll(Object[] light, int[] refState) {
		// The node in light[0] is appended to lights so that drawRegion's intensity pass sees it.
		lights.addLast((LinkedNode) (null == light ? null : light[0]));
		// The node's hash and five values read from the light record go to native O together with
		// refState.
		this.O((null == light ? null : light[0]).hashCode(), LightRecord.getInt(light, 3), LightField1.getInt(120, light), ByteArrayFactory.getInt(5830, light), LightField3.getInt(1655568915, light), ArrayFactory4.getInt(light, (byte) 33), refState);
	}

	@Override
	final native void GA(TileRef tile, int x, int y, int width, int height, boolean alphaBlend);

	private final void updateTile(int x, int y) {
		renderer.currentWorker().updateTile(this, x, y);
	}

	@Override
	final void addTriangles(int x, int y, int[] vertexX, int[] vertexY, int[] vertexU, int[] vertexV, int[] triA, int[] triB, int[] triC, int[] triColor, int[] triExtra, int[] triAux1, int[] triAux2, Object[] renderState, boolean glide) {
		// hasData becomes true as soon as any triangle colour is not -1.
		boolean hasData = false;
		if (null != triColor) {
			for (int i = 0; i < triColor.length; ++i) {
				int color = triColor[i];
				if (color != -1) {
					hasData = true;
					break;
				}
			}
		}

		// triColor's length gives the triangle count, and each output array holds three entries
		// per triangle; for example 4 triangles give arrays of 12.
		int count = triColor.length;
		int[] aoutX = new int[count * 3];
		int[] aoutU = new int[count * 3];
		int[] aoutColor = new int[count * 3];
		int[] aoutAux1 = new int[count * 3];
		int[] aoutAux2 = new int[count * 3];

		// Optional inputs get output arrays only when present, so a null input is still null when
		// it reaches NA.
		int[] aoutExtra = triExtra != null ? new int[count * 3] : null;
		int[] aoutY = vertexY != null ? new int[count * 3] : null;
		int[] aoutV = vertexV != null ? new int[count * 3] : null;

		int outIndex = 0;

		// each triangle is unrolled into three vertex entries
		for (int i = 0; i < count; ++i) {
			// triA, triB and triC index into the vertex arrays, while per-triangle values such as
			// colour, extra and aux are copied to all three corners.
			int vertA = triA[i];
			int vertB = triB[i];
			int vertC = triC[i];
			aoutX[outIndex] = vertexX[vertA];
			aoutU[outIndex] = vertexU[vertA];
			aoutColor[outIndex] = triColor[i];
			aoutAux1[outIndex] = triAux1[i];
			aoutAux2[outIndex] = triAux2[i];
			if (triExtra != null) {
				aoutExtra[outIndex] = triExtra[i];
			}

			if (vertexY != null) {
				aoutY[outIndex] = vertexY[vertA];
			}

			if (vertexV != null) {
				aoutV[outIndex] = vertexV[vertA];
			}

			++outIndex;
			aoutX[outIndex] = vertexX[vertB];
			aoutU[outIndex] = vertexU[vertB];
			aoutColor[outIndex] = triColor[i];
			aoutAux1[outIndex] = triAux1[i];
			aoutAux2[outIndex] = triAux2[i];
			if (triExtra != null) {
				aoutExtra[outIndex] = triExtra[i];
			}

			if (vertexY != null) {
				aoutY[outIndex] = vertexY[vertB];
			}

			if (vertexV != null) {
				aoutV[outIndex] = vertexV[vertB];
			}

			++outIndex;
			aoutX[outIndex] = vertexX[vertC];
			aoutU[outIndex] = vertexU[vertC];
			aoutColor[outIndex] = triColor[i];
			aoutAux1[outIndex] = triAux1[i];
			aoutAux2[outIndex] = triAux2[i];
			if (triExtra != null) {
				aoutExtra[outIndex] = triExtra[i];
			}

			if (vertexY != null) {
				aoutY[outIndex] = vertexY[vertC];
			}

			if (vertexV != null) {
				aoutV[outIndex] = vertexV[vertC];
			}

			++outIndex;
		}

		// Nothing is sent when every colour is -1 and triExtra is null. The expanded arrays fill
		// NA's slots in a different order from addTile, so the colours sit where triA goes.
		if (hasData || null != aoutExtra) {
			this.NA(x, y, aoutX, aoutY, aoutU, aoutV, aoutColor, aoutExtra, aoutAux1, aoutAux2, ((int[]) renderState[0])[6] * 1789926487, ((int[]) renderState[0])[4] * 946696475, ((int[]) renderState[0])[3] * -735598129, glide);
		}

	}

	private final native void O(int hash, int first, int second, int third, int fourth, int fifth, int[] data);

	@Override
	final native void ja(TileRef tile, int startX, int startY, int endX, int endY, boolean alphaBlend);

	private DoublyLinkedList lights = new DoublyLinkedList();
	/**
	 * Handle of the native peer; finalize releases it only when it is nonzero.
	 */
	long nativeid;
	private NativeRenderer renderer;
}
