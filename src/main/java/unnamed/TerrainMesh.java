/*
 * Builds a terrain mesh from per-tile triangle lists, bakes it into one interleaved vertex buffer
 * and draws the visible tiles. addTriangles flattens indexed faces into three entries per triangle
 * and passes them to addTile, which stores the per-tile arrays and shares entry objects between
 * tiles through entryCache; DA records corner shades meanwhile. l must run once after all tiles
 * are added: it smooths the shades, writes the vertices, builds each tile's index list and then
 * nulls the build-time arrays, so addTile and DA cannot follow it. drawRegion and renderLit then
 * draw from tileIndices and pendingEntries. When renderFlags bit 0x10 is set, the constructor also
 * builds a byte mask in mesh that isBlocked reads and that ja, GA and h write or fill.
 */
package unnamed;

import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeap;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.OpenGL;

final class TerrainMesh extends MeshBufferBase {

    /**
     * Normal attribute over the vertex buffer, created by l only when renderFlags has any of bits
     * 0x7.
     */
    Object[] normalBuffer;
    /**
     * One component of the unit normal at each tile corner, sized width+1 by height+1; filled by
     * the constructor and freed at the end of l.
     */
    private float[][] normalY;
    /**
     * Per-tile second shade value for each vertex; l falls back to counts when a tile has none.
     */
    private int[][][] extras;

    /**
     * Per-tile first shade value for each vertex; a non-null slot is how l knows a tile was added.
     */
    int[][][] counts;

    /**
     * Shares entry arrays between tiles, keyed by the packed material, shade and id built in
     * addTile; l turns its contents into pendingEntries.
     */
    private IntKeyMap entryCache;
    /**
     * Bits 0x7 put normals into the vertices and switch to GL lighting, 0x10 builds the mask in
     * mesh, and 0x20 enables the metadata test in addTile.
     */
    int renderFlags;

    /**
     * Largest shade seen per tile corner, raised by DA and smoothed in l.
     */
    private byte[][] shadeMap;
    /**
     * Shared renderer state, read and replaced through fixed slots, including the scratch arrays
     * in slots 2, 17, 27 and 48.
     */
    private Object[] resources;
    /**
     * Two less than the tile shift; vertices are grouped for sharing by position shifted down by
     * this amount.
     */
    private int shiftBits;

    /**
     * Entries to draw, sorted by node key at the end of l; renderRegion draws nothing while this
     * is null.
     */
    private LinkedNode[] pendingEntries;
    /**
     * Decoration nodes appended by addAll and drawn after the entries in renderRegion.
     */
    private DoublyLinkedList batch;

    private float[][] normalX;
    /**
     * Per-tile bits; bit 0x1 is set by addTile for renderable tiles and checked by h.
     */
    private byte[][] flags;
    /**
     * Next free vertex index while l writes the stream; after l it is the vertex total.
     */
    private int vertexCount;
    /**
     * Per-tile x offsets of each vertex inside its tile, three per triangle.
     */
    int[][][] xs;
    private Object[] vertexBuffer;
    /**
     * Per-tile z offsets of each vertex inside its tile, paired with xs.
     */
    int[][][] ys;

    /**
     * Per-tile, per-vertex entry array, so several vertices of a tile can point to one shared
     * entry.
     */
    private Object[][][][] tileBlocks;
    private float[][] normalZ;
    /**
     * 1 << shiftBits; only vertices whose x and z are multiples of this look up a shared vertex in
     * l.
     */
    private int tileMask;

    /**
     * Allocated on the first addTile call that passes heights; when set, each vertex gets a third
     * texture coordinate.
     */
    private int[][][] heights;
    /**
     * Allocated on the first addTile call that passes shades; l adds the value to the vertex
     * height.
     */
    private int[][][] shades;
    /**
     * Bit 0x2 keeps xs, ys and counts after l.
     */
    private int mode;
    /**
     * Vertex indices of each tile, stored at x + z * width and read three at a time as triangles.
     */
    short[][] tileIndices;
    Object[] texCoordBuffer;
    Object[] positionBuffer;
    private Object[] colorBuffer;
    /**
     * Count of vertex references written by l; index scratch is sized at two bytes for each one.
     */
    private int drawCount;
    /**
     * Longest vertex list of any tile, which sizes the unique-entry scratch in l.
     */
    private int maxEntries;
    /**
     * Sum of all vertex list lengths; each reference writes at most one vertex, so it bounds the
     * vertex count and sizes the native buffer.
     */
    private int entryTotal;


    /**
     * Mask layout built when renderFlags has 0x10: slot 0 holds its dimensions, slot 2 the byte
     * cells, slot 4 the resources.
     */
    private Object[] mesh;


    /**
     * Projects the point into mask space, offsets it by the tile ref's state origin and clips that
     * rectangle to the mask, leaving out the first and last row and column. It returns true as
     * soon as a sampled cell is zero, and false when no sampled cell is zero or nothing is left
     * after clipping.
     */
    @Override
    final boolean isBlocked(TileRef tileRef, int x, int z, int y, int radius, boolean hasHeight) {
        if (this.mesh != null && tileRef != null) {
            // The z offset product keeps 8 fraction bits before the shift, so z 512 times factor
            // 32 subtracts 64. GA and ja use the same projection, so all three
            // must change together.
            int localX = x - (z * (((int[]) resources[1])[37] * -192390111) >> 8)
                    >> ((int[]) resources[1])[18] * 231445915;
            int localY = y - (z * (((int[]) resources[1])[30] * -1934079431) >> 8)
                    >> ((int[]) resources[1])[18] * 231445915;
            Object[] objects = this.mesh;
            int startX = localX;
            int startY = localY;
            Object[] state = ((TileRefImpl) tileRef).state;
            // State slots 0 and 1 give the origin and slots 2 and 3 the width and height of the
            // rectangle; the +1 skips the mask's border column and row.
            int left = startX + (((int[]) state[0])[0] * 1698944997 - -1);
            int top = startY + (1 + ((int[]) state[0])[1] * 964861555);
            // Row-major index into the mask, with slot 4 of the dimensions as the row length.
            int index = left - -(top * ((int[]) objects[0])[4] * 224149313);
            int rows = ((int[]) state[0])[3] * 1429588177;
            if (state != null && (state.length == 4 || 2 == state.length || ~state.length == -7)) {
                ja((TileRef) texCoordBuffer[3], ((int[]) ((Object[]) texCoordBuffer[7])[16])[4], -113,
                        ((int[]) this.mesh[1])[3], -116, ((boolean[]) normalBuffer[4])[3]);
            }
            int cols = 531745375 * ((int[]) state[0])[2];
            // Clipping the top: with top -2 the three rows -2, -1 and 0 are dropped, index moves
            // down three rows and top becomes 1.
            if (top <= 0) {
                int clipped = -top + 1;
                top = 1;
                index += clipped * (224149313 * ((int[]) objects[0])[4]);
                rows -= clipped;
            }
            // Cells to jump from the end of one row's span to the start of the next; clipping on
            // either side adds to it.
            int skip = -cols + ((int[]) objects[0])[4] * 224149313;
            // When the span reaches past the last row, rows is cut to end one row before the
            // bottom, so the bottom border row is not read either.
            if (~(1532540321 * ((int[]) objects[0])[2]) >= ~(top - -rows)) {
                rows -= -(1532540321 * ((int[]) objects[0])[2]) + top + (rows - -1);
            }
            // Left clipping, taken when left is 0 or less: left -2 drops 3 columns, moving index
            // and skip by 3.
            if (-1 <= ~left) {
                int clipped = 1 + -left;
                index += clipped;
                cols -= clipped;
                left = 1;
                skip += clipped;
            }
            // Right clipping: with row length 100, left 95 and 10 columns, 6 are cut, leaving
            // columns 95 to 98.
            if (((int[]) objects[0])[4] * 224149313 <= cols + left) {
                int clipped = -(((int[]) objects[0])[4] * 224149313) + left + (cols - -1);
                cols -= clipped;
                skip += clipped;
            }
            // Both spans must be positive after clipping, or the rectangle lies wholly in the
            // border and the result is false.
            if (-1 > ~cols && 0 < rows) {
                // The mask is sampled every eighth cell; a zero cell ends the test.
                int step = 8;
                int rowSkip = skip + (-1 + step) * (224149313 * ((int[]) objects[0])[4]);
                byte[] terrain = (byte[]) objects[2];
                int pos = index;
                // tail pulls pos back from the overshoot of the last step; for 20 columns the
                // samples are at 0, 8 and 16, pos ends at 24 and tail 4 brings end to 20.
                int remainder = cols % step;
                if (null != objects && (-5 == ~objects.length || -3 == ~objects.length)) {
                    ja((TileRef) ((Object[]) ((Object[]) texCoordBuffer[6])[3])[2], 41, -68,
                            ((int[]) resources[0])[22], ((int[]) colorBuffer[0])[20], false);
                }
                int tail;
                if (~remainder != -1) {
                    tail = -remainder + step;
                } else {
                    tail = 0;
                }
                // Negative ceiling counts, looped up to zero; 10 rows give -2, so rows 0 and 8 are
                // sampled.
                int rowCount = -((step + (rows - 1)) / step);
                int colCount = -((step + cols - 1) / step);
                for (int row = rowCount; ~row > -1; row++) {
                    for (int col = colCount; ~col > -1; col++) {
                        if (-1 == ~terrain[pos]) {
                            return true;
                        }
                        pos += step;
                    }
                    // The last column of each sampled row (end - 1) is always read, so a zero on
                    // the right edge is not missed between the eight-cell steps.
                    int end = pos - tail;
                    if (-1 == ~terrain[-1 + end]) {
                        return true;
                    }
                    // end + skip is the start of the next row, and the added seven rows make each
                    // pass move down eight rows.
                    pos = end + rowSkip;
                    if (objects != null && ~objects.length == -4) {
                        buildTriangleLists((Object[]) normalBuffer[8], -107,
                                ((int[]) ((Object[]) ((Object[]) colorBuffer[28])[2])[4])[18]);
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Stores one tile's per-vertex arrays and resolves each vertex's entry, creating and caching
     * entries not seen before. All tiles must be added before l, which nulls tileBlocks and the
     * other arrays written here.
     */
    @Override
    final void addTile(int x, int z, int[] tileXs, int[] tileShades, int[] tileYs, int[] tileHeights,
                 int[] entryCounts, int[] extraEntryCounts, int[] tileIds, int[] tileFlags,
                 Object[] os, boolean isRenderable) {
        Sampler sampler = ((Rasterizer) resources[53]).sampler;
        // heights and shades are only allocated once a tile supplies them; tiles added earlier
        // keep null slots, and l writes 0 for their missing heights.
        if (tileHeights != null && heights == null) {
            heights = new int[width * 1343024589][height * -1624055275][];
        }
        if (tileShades != null && shades == null) {
            shades = new int[width * 1343024589][height * -1624055275][];
        }
        this.xs[x][z] = tileXs;
        this.ys[x][z] = tileYs;
        counts[x][z] = entryCounts;
        extras[x][z] = extraEntryCounts;
        if (heights != null) {
            heights[x][z] = tileHeights;
        }
        if (shades != null) {
            shades[x][z] = tileShades;
        }
        Object[][] entryArr = this.tileBlocks[x][z] = new Object[entryCounts.length][];
        for (int i = 0; i < entryCounts.length; i++) {
            int entryId = tileIds[i];
            int shadeVal = tileFlags[i];
            // With flag 0x20, an id whose metadata has flag 4 set is dropped to -1 with shade 128,
            // so those vertices share one untextured entry.
            if ((renderFlags & 0x20) != 0 && entryId != -1 && ((boolean[]) sampler.getMetadata(entryId, (byte) -106)[0])[4]) {
                shadeVal = 128;
                entryId = -1;
            }
            // Entries are shared between tiles with the same material, id and shade.
            long packed = (long) (((int[]) os[0])[3] * -735598129) << 48
                    | (long) (((int[]) os[0])[4] * 946696475) << 42
                    | (long) (((int[]) os[0])[6] * 1789926487) << 28 | shadeVal << 14 | entryId;
            // The packed key only picks a cache bucket; the loop below confirms id, shade and
            // material, so entries whose keys collide are still kept apart.
            LinkedNode entry = entryCache.get(packed);
            for (; entry != null; entry = entryCache.getNext()) {
                Object[] data = ((ObjectHolder) entry).data;
                if (((int[]) data[1])[0] * -645522185 == entryId && ((float[]) data[6])[0] == shadeVal
                        && MaterialKeys.matches((Object[]) data[10], os, (byte) 88)) {
                    break;
                }
            }
            // A new entry has 11 slots: id in 1, shade in 6, its cache node in 7, this mesh in 2,
            // resources in 0, an int per tile in 4, an index buffer in 5 and the material in 10.
            if (entry == null) {
                Object[] created = new Object[11];
                created[1] = new int[1];
                created[6] = new float[1];
                created[7] = EntryNodes.create(true, created);
                created[2] = this;
                created[10] = os;
                ((float[]) created[6])[0] = shadeVal;
                ((int[]) created[1])[0] = entryId * 357131463;
                created[0] = resources;
                created[4] = new int[width * 1343024589 * -1624055275 * height];
                created[5] = IndexBuffers.create(null, new Object[1], 5123, true, (Object[]) created[0], 1);
                entryArr[i] = created;
                entryCache.put((LinkedNode) entryArr[i][7], packed);
            } else {
                entryArr[i] = ((ObjectHolder) entry).data;
            }
        }
        if (isRenderable) {
            // Bit 0 marks the tile for h; without it that method returns null.
            flags[x][z] |= 0x1;
        }
        // These totals only grow, so adding the same tile twice counts its vertices twice.
        if (entryCounts.length > maxEntries) {
            maxEntries = entryCounts.length;
        }
        entryTotal += entryCounts.length;
    }

    /**
     * Projects the point with the same offsets and shift as isBlocked and ja and hands it, the
     * tile ref and the mask to ShadowStamper.stamp; nothing happens without a mask or a tile ref.
     */
    @Override
    final void GA(TileRef tileRef, int x, int z, int y, int layer, boolean flag) {
        if (mesh != null && tileRef != null) {
            int localX = x - (z * (((int[]) resources[1])[37] * -192390111) >> 8)
                    >> ((int[]) resources[1])[18] * 231445915;
            int localY = y - (z * (((int[]) resources[1])[30] * -1934079431) >> 8)
                    >> ((int[]) resources[1])[18] * 231445915;
            ShadowStamper.stamp(localY, tileRef, 4, mesh, localX);
        }
    }

    /**
     * Copies the tile ref's byte mask into the shared mask at the projected point, clipping as
     * isBlocked does, then marks the written rectangle dirty. stateIndex and stateSkip walk the
     * source mask while meshIndex and meshSkip walk the destination.
     */
    @Override
    final void ja(TileRef tileRef, int x, int elevation, int y, int layer, boolean flag) {
        if (this.mesh != null && tileRef != null) {
            int localX = x - (elevation * (((int[]) resources[1])[37] * -192390111) >> 8)
                    >> ((int[]) resources[1])[18] * 231445915;
            int localY = y - (elevation * (((int[]) resources[1])[30] * -1934079431) >> 8)
                    >> ((int[]) resources[1])[18] * 231445915;
            Object[] objects = this.mesh;
            int startX = localX;
            int startY = localY;
            Object[] state = ((TileRefImpl) tileRef).state;
            int top = startY + (964861555 * ((int[]) state[0])[1] + 1);
            int left = startX + (1 + 1698944997 * ((int[]) state[0])[0]);
            int meshIndex = ((int[]) objects[0])[4] * (224149313 * top) + left;
            int stateIndex = 0;
            int rows = ((int[]) state[0])[3] * 1429588177;
            int cols = ((int[]) state[0])[2] * 531745375;
            int meshSkip = ((int[]) objects[0])[4] * 224149313 - cols;
            int stateSkip = 0;
            // Rows are clipped before columns, so cols is still the full source row length here
            // and stateIndex skips whole source rows: clipping 3 rows of a 16-wide source skips 48
            // bytes.
            if (-1 <= ~top) {
                int clipped = -top + 1;
                top = 1;
                rows -= clipped;
                meshIndex += clipped * 224149313 * ((int[]) objects[0])[4];
                stateIndex += clipped * cols;
            }
            // Same bottom rule as isBlocked: rows is cut to end one row before the last mask row.
            if (~(rows + top) <= ~(1532540321 * ((int[]) objects[0])[2])) {
                rows -= rows + (top - -1) + -(((int[]) objects[0])[2] * 1532540321);
            }
            if (-1 <= ~left) {
                int clipped = -left + 1;
                meshIndex += clipped;
                cols -= clipped;
                // Columns cut on the left or right are skipped in both source and destination at
                // the end of each row.
                stateSkip += clipped;
                meshSkip += clipped;
                stateIndex += clipped;
                left = 1;
            }
            if (~(224149313 * ((int[]) objects[0])[4]) >= ~(left - -cols)) {
                int clipped = 1 + left - (-cols - -(((int[]) objects[0])[4] * 224149313));
                meshSkip += clipped;
                stateSkip += clipped;
                cols -= clipped;
            }
            // The blit and dirty marking run only when at least one row and one column are left.
            if (~cols < -1 && 0 < rows) {
                MaskBlitter.blit((byte[]) objects[2], stateIndex, (byte) -115, rows, stateSkip, meshIndex,
                        (byte[]) state[2], meshSkip, cols);
                ShadowDirtyRegions.mark(top, true, left, cols, rows, objects);
            }
        }
    }

    @Override
    final void drawRegion(int camX, int camZ, int halfSpan, boolean[][] visible, boolean lighted, int brightness) {
        renderRegion(camX, camZ, halfSpan, visible, lighted, brightness);
    }

    /**
     * Rasterizes one tile's triangles into a square byte mask of the tile's size after the
     * projection shift, returning null for tiles added without the renderable flag. It reads xs
     * and ys, so after l it works only when mode bit 0x2 kept them.
     */
    @Override
    final TileRef h(int worldX, int worldZ, TileRef tileRef) {
        if ((flags[worldX][worldZ] & 0x1) == 0) {
            return null;
        }
        int size = tileSize * -1802563255 >> ((int[]) resources[1])[18] * 231445915;
        TileRefImpl impl;
        Object[] os = (impl = (TileRefImpl) tileRef) == null ? null : impl.state;
        Object[] target;
        // The passed state is reused when its byte array holds at least size * size cells;
        // otherwise a new mask is created.
        if (os != null && size * size <= ((byte[]) os[2]).length) {
            target = os;
            ShadowMapReset.reset(target, false);
        } else {
            target = ShadowMapFactory.create(size, resources, false, new Object[3], size);
        }
        ShadowMapFill.fill(size, target, 0, (byte) -118, 0, size);
        buildTriangleLists(target, worldX, worldZ);
        return (TileRef) (target == null ? null : target[1]);
    }

    /**
     * Keeps the largest shade per corner; the stored byte is read as unsigned, so a stored 200 is
     * not replaced by 150. It must run before l, which nulls shadeMap.
     */
    @Override
    final void DA(int worldX, int worldZ, int shade) {
        if ((shadeMap[worldX][worldZ] & 255) < shade) {
            shadeMap[worldX][worldZ] = (byte) shade;
        }
    }

    /**
     * Bakes every added tile into one vertex stream, assigns vertices and triangles to entries,
     * creates the GL attribute views and frees the build-time arrays. With no vertices added, it
     * only drops the mask.
     */
    @Override
    final void l() {
        if (entryTotal > 0) {
            // Blends each corner shade with its four neighbours at weights 1/2, 1/4, 1/4, 1/8 and
            // 1/8; five values of 100 give 50 + 25 + 25 + 12 + 12 = 124. Corners on the outer edge
            // are not in the loops and stay 0.
            byte[][] shadeSum = new byte[1 + width * 1343024589][1 + height * -1624055275];
            for (int tileX = 1; tileX < width * 1343024589; tileX++) {
                for (int tileZ = 1; tileZ < height * -1624055275; tileZ++) {
                    shadeSum[tileX][tileZ] = (byte) (((shadeMap[tileX - 1][tileZ] & 255) >> 2) + ((shadeMap[1 + tileX][tileZ] & 255) >> 3) + ((shadeMap[tileX][-1 + tileZ] & 255) >> 2) + ((shadeMap[tileX][tileZ + 1] & 255) >> 3) + ((shadeMap[tileX][tileZ] & 255) >> 1));
                }
            }
            pendingEntries = new LinkedNode[entryCache.size()];
            entryCache.toArray(pendingEntries);
            // Each entry is sized for entryTotal vertices, the most any entry could receive.
            for (int i = 0; i < pendingEntries.length; i++) {
                ObjectHolder cmd = (ObjectHolder) pendingEntries[i];
                Object[] os = cmd == null ? null : cmd.data;
                EntryBuffers.allocate(os, true, entryTotal);
            }
            // Bytes per vertex: 12 for three position floats, 4 for the colour bytes and 8 for two
            // texture floats; heights add a third texture float (4) and normals three floats (12).
            int stride = 24;
            if (heights != null) {
                stride += 4;
            }
            if ((renderFlags & 0x7) != 0) {
                stride += 12;
            }
            NativeHeapBuffer buffer = ((NativeHeap) resources[35]).a(entryTotal * stride, false);
            Stream stream = new Stream(buffer);
            Object[][] entries = new Object[entryTotal][];
            // The vertex-sharing map is sized from a quarter of the vertex total, at least 1.
            int tableSize = TableSizes.forCount(0, entryTotal / 4);
            if (tableSize < 1) {
                tableSize = 1;
            }
            IntKeyMap keyMap = new IntKeyMap(tableSize);
            Object[][] batch = new Object[maxEntries][];
            for (int x = 0; x < width * 1343024589; x++) {
                for (int y = 0; y < height * -1624055275; y++) {
                    if (counts[x][y] != null) {
                        Object[][] tiles = tileBlocks[x][y];
                        int[] xs2 = TerrainMesh.this.xs[x][y];
                        int[] ys2 = TerrainMesh.this.ys[x][y];
                        int[] extras2 = TerrainMesh.this.extras[x][y];
                        int[] counts2 = TerrainMesh.this.counts[x][y];
                        int[] shades2 = shades != null ? shades[x][y] : null;
                        int[] heights2 = heights != null ? heights[x][y] : null;
                        // Without a second shade list, shadeB equals shadeA for every vertex and
                        // the second colour is just the first.
                        if (extras2 == null) {
                            extras2 = counts2;
                        }
                        // Normals and smoothed shades of the four tile corners: 00 at (x, y), 01
                        // at (x, y+1), 20 at (x+1, y+1) and 10 at (x+1, y).
                        float nx00 = normalX[x][y];
                        float nz00 = normalZ[x][y];
                        float ny00 = normalY[x][y];
                        float nx01 = normalX[x][1 + y];
                        float nz01 = normalZ[x][1 + y];
                        float ny01 = normalY[x][y + 1];
                        float nx20 = normalX[x - -1][1 + y];
                        float nz20 = normalZ[1 + x][y - -1];
                        float ny20 = normalY[x - -1][y - -1];
                        float nx10 = normalX[1 + x][y];
                        float nz10 = normalZ[1 + x][y];
                        float ny10 = normalY[1 + x][y];
                        int s00 = shadeSum[x][y] & 255;
                        int s01 = shadeSum[x][y + 1] & 255;
                        int s20 = shadeSum[x - -1][1 + y] & 255;
                        int s10 = shadeSum[1 + x][y] & 255;
                        // Collect unique tile entries used by this composite.
                        int uniqueCount = 0;
                        for (int k = 0; k < counts2.length; k++) {
                            Object[] os = tiles[k];
                            boolean found = false;
                            for (int u = 0; u < uniqueCount; u++) {
                                if (batch[u] == os) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                batch[uniqueCount++] = os;
                            }
                        }
                        // Each vertex reference gets one index slot, so the tile's triangles keep
                        // their three-per-triangle order.
                        short[] indices = tileIndices[x + y * (width * 1343024589)] = new short[counts2.length];
                        for (int i = 0; i < counts2.length; i++) {
                            int worldX = (x << tileShift * -1133288443) + xs2[i];
                            int worldZ = (y << tileShift * -1133288443) + ys2[i];
                            int batchX = worldX >> shiftBits;
                            int batchZ = worldZ >> shiftBits;
                            int shadeA = counts2[i];
                            int shadeB = extras2[i];
                            int shadeC = shades2 != null ? shades2[i] : 0;
                            long batchKey = (long) shadeB << 48 | (long) shadeA << 32 | batchX << 16 | batchZ;
                            float nx, nz, ny;
                            // Brightness starts at 74 and loses the smoothed shade of the vertex
                            // position.
                            int light = 74;
                            int baseColor = 0;
                            float aux = 1.0F;
                            int relX = xs2[i];
                            int relZ = ys2[i];
                            // A vertex on a tile corner takes that corner's normal and shade
                            // directly; others are interpolated bilinearly below.
                            if (relX == 0 && relZ == 0) {
                                nx = nx00;
                                nz = nz00;
                                ny = ny00;
                                light -= s00;
                            } else if (relX == 0 && relZ == tileSize * -1802563255) {
                                nx = nx01;
                                nz = nz01;
                                ny = ny01;
                                light -= s01;
                            } else if (relX == tileSize * -1802563255 && relZ == tileSize * -1802563255) {
                                nx = nx20;
                                nz = nz20;
                                ny = ny20;
                                light -= s20;
                            } else if (relX == tileSize * -1802563255 && relZ == 0) {
                                nx = nx10;
                                nz = nz10;
                                ny = ny10;
                                light -= s10;
                            } else {
                                // a - -t * (b - a) is a + t * (b - a); a vertex at mid-tile (tX
                                // 0.5) takes the average of the two corner normals along x.
                                float tX = (float) relX / (tileSize * -1802563255);
                                float tZ = (float) relZ / (tileSize * -1802563255);
                                float intNX0 = nx00 - -tX * (nx10 - nx00);
                                float intNZ0 = nz00 - -tX * (nz10 - nz00);
                                float intNY0 = ny00 - -tX * (ny10 - ny00);
                                float intNX1 = nx01 - -tX * (nx20 - nx01);
                                float intNZ1 = nz01 - -tX * (nz20 - nz01);
                                float intNY1 = ny01 - -tX * (ny20 - ny01);
                                nx = intNX0 - -tZ * (intNX1 - intNX0);
                                nz = intNZ0 - -tZ * (intNZ1 - intNZ0);
                                ny = intNY0 - -tZ * (intNY1 - intNY0);
                                // Shade interpolation shifts instead of dividing: with tile shift
                                // 7, relX 64, s00 20 and s10 40 it gives 20 + (64 * 20 >> 7) = 30.
                                int intShade0 = s00 - -(relX * (s10 - s00) >> tileShift * -1133288443);
                                int intShade1 = s01 - -(relX * (s20 - s01) >> tileShift * -1133288443);
                                light -= intShade0 - -(relZ * (intShade1 - intShade0) >> tileShift * -1133288443);
                            }
                            // A shade of -1 means no colour: baseColor stays 0, aux stays 1 and
                            // the vertex gets no owning entry.
                            if (shadeA != -1) {
                                // The low 7 bits scale with brightness and are clamped to 2..126,
                                // then joined with the high bits to index ColorTable; low bits 64
                                // and brightness 74 give 64 * 74 >> 7 = 37.
                                int mixedLight = (shadeA & 127) * light >> 7;
                                if (mixedLight < 2) {
                                    mixedLight = 2;
                                } else if (mixedLight > 126) {
                                    mixedLight = 126;
                                }
                                baseColor = ColorTable.colors[mixedLight | shadeA & 65408];
                                // Without vertex normals the light is worked out here: the dot of
                                // the normal with the vector in resources[31] selects one of two
                                // factors from resources[23] by its sign.
                                if ((renderFlags & 0x7) == 0) {
                                    float dot = ((float[]) resources[31])[0] * nx + ((float[]) resources[31])[1] * nz
                                            + ((float[]) resources[31])[2] * ny;
                                    aux = ((float[]) resources[23])[11] + dot * (dot > 0.0F
                                            ? ((float[]) resources[23])[14] : ((float[]) resources[23])[7]);
                                }
                            }
                            LinkedNode entry = null;
                            // Only vertices whose x and z are both multiples of tileMask can reuse
                            // an existing vertex; with a tileMask of 32, x 64 qualifies and x 70
                            // does not.
                            if ((worldX & tileMask - 1) == 0 && (worldZ & tileMask - 1) == 0) {
                                entry = keyMap.get(batchKey);
                            }
                            int vertexIndex;
                            if (entry == null) {
                                int finalColor;
                                // When the second shade differs, it gives the stored vertex
                                // colour, and with no vertex normals it is lit here; each channel
                                // is clamped, so red 200 times 1.5 is stored as 255.
                                if (shadeB != shadeA) {
                                    int mixedLight = (shadeB & 127) * light >> 7;
                                    if (mixedLight < 2) {
                                        mixedLight = 2;
                                    } else if (mixedLight > 126) {
                                        mixedLight = 126;
                                    }
                                    finalColor = ColorTable.colors[mixedLight | shadeB & 65408];
                                    if ((renderFlags & 0x7) == 0) {
                                        float dot = ((float[]) resources[31])[0] * nx + ((float[]) resources[31])[1] * nz
                                                + ((float[]) resources[31])[2] * ny;
                                        float multiplier = ((float[]) resources[23])[11] + dot * (dot > 0.0F
                                                ? ((float[]) resources[23])[14] : ((float[]) resources[23])[7]);
                                        int r = finalColor >> 16 & 255;
                                        int g = finalColor >> 8 & 255;
                                        int b = finalColor & 255;
                                        r = (int) (r * multiplier);
                                        if (r < 0) {
                                            r = 0;
                                        } else if (r > 255) {
                                            r = 255;
                                        }
                                        g = (int) (g * multiplier);
                                        if (g < 0) {
                                            g = 0;
                                        } else if (g > 255) {
                                            g = 255;
                                        }
                                        b = (int) (b * multiplier);
                                        if (b < 0) {
                                            b = 0;
                                        } else if (b > 255) {
                                            b = 255;
                                        }
                                        finalColor = r << 16 | g << 8 | b;
                                    }
                                } else {
                                    finalColor = baseColor;
                                }
                                // This flag picks between the stream's two float writers, a and b;
                                // the same flag picks the index writer in renderLit.
                                if (((boolean[]) resources[50])[0]) {
                                    stream.a((float) worldX);
                                    // The vertex height is the sampled ground height plus the
                                    // tile's shade value, and the fourth colour byte is written as
                                    // -1.
                                    stream.a((float) (heightAt(worldZ, -1, worldX) + shadeC));
                                    stream.a((float) worldZ);
                                    stream.c((byte) (finalColor >> 16));
                                    stream.c((byte) (finalColor >> 8));
                                    stream.c((byte) finalColor);
                                    stream.c(-1);
                                    // The texture coordinates are the world x and z, with the
                                    // height minus 1 as the optional third coordinate.
                                    stream.a((float) worldX);
                                    stream.a((float) worldZ);
                                    if (heights != null) {
                                        stream.a(heights2 != null ? heights2[i] - 1 : 0.0F);
                                    }
                                    if ((renderFlags & 0x7) != 0) {
                                        stream.a(nx);
                                        stream.a(nz);
                                        stream.a(ny);
                                    }
                                } else {
                                    stream.b((float) worldX);
                                    stream.b((float) (heightAt(worldZ, -1, worldX) + shadeC));
                                    stream.b((float) worldZ);
                                    stream.c((byte) (finalColor >> 16));
                                    stream.c((byte) (finalColor >> 8));
                                    stream.c((byte) finalColor);
                                    stream.c(-1);
                                    stream.b((float) worldX);
                                    stream.b((float) worldZ);
                                    if (heights != null) {
                                        stream.b(heights2 != null ? heights2[i] - 1 : 0.0F);
                                    }
                                    if ((renderFlags & 0x7) != 0) {
                                        stream.b(nx);
                                        stream.b(nz);
                                        stream.b(ny);
                                    }
                                }
                                // Vertex indices are stored as shorts and read back with & 65535.
                                vertexIndex = vertexCount++;
                                indices[i] = (short) vertexIndex;
                                if (shadeA != -1) {
                                    entries[vertexIndex] = tiles[i];
                                }
                                keyMap.put(new IntNode(indices[i]), batchKey);
                            } else {
                                // A shared vertex is owned by the entry whose cache node has the
                                // smaller key, so the owner does not depend on tile order.
                                indices[i] = (short) ((IntNode) entry).value;
                                vertexIndex = indices[i] & 65535;
                                if (shadeA != -1 && ((LinkedNode) tiles[i][7]).key
                                        < ((LinkedNode) entries[vertexIndex][7]).key) {
                                    entries[vertexIndex] = tiles[i];
                                }
                            }
                            // Every distinct entry of the tile is told about this vertex with its
                            // light, factor and colour.
                            for (int u = 0; u < uniqueCount; u++) {
                                EntryVertices.add(light, aux, batch[u], baseColor, (byte) 9, vertexIndex);
                            }
                            drawCount++;
                        }
                    }
                }
            }
            // Pass one gives each coloured vertex to the entry chosen above.
            for (int i = 0; i < vertexCount; i++) {
                Object[] os = entries[i];
                if (os != null) {
                    VertexOwners.assign(i, os, true);
                }
            }
            // Pass two walks each tile's indices in threes; every triangle goes to each entry
            // owning a corner, and then all its owned corners and the triangle go to the corner
            // entry with the smallest node key.
            for (int x = 0; x < width * 1343024589; x++) {
                for (int y = 0; y < height * -1624055275; y++) {
                    short[] indices = tileIndices[x + y * (width * 1343024589)];
                    if (indices != null) {
                        int triangleIndex = 0;
                        int i = 0;
                        while (i < indices.length) {
                            int a = indices[i++] & 65535;
                            int b = indices[i++] & 65535;
                            int c = indices[i++] & 65535;
                            Object[] osA = entries[a];
                            Object[] osB = entries[b];
                            Object[] osC = entries[c];
                            Object[] primary = null;
                            if (osA != null) {
                                EntryTriangles.add(1343024589, triangleIndex, x, y, osA);
                                primary = osA;
                            }
                            if (osB != null) {
                                EntryTriangles.add(1343024589, triangleIndex, x, y, osB);
                                if (primary == null || ((LinkedNode) osB[7]).key < ((LinkedNode) primary[7]).key) {
                                    primary = osB;
                                }
                            }
                            if (osC != null) {
                                EntryTriangles.add(1343024589, triangleIndex, x, y, osC);
                                if (primary == null || ((LinkedNode) osC[7]).key < ((LinkedNode) primary[7]).key) {
                                    primary = osC;
                                }
                            }
                            if (primary != null) {
                                if (osA != null) {
                                    VertexOwners.assign(a, primary, true);
                                }
                                if (osB != null) {
                                    VertexOwners.assign(b, primary, true);
                                }
                                if (osC != null) {
                                    VertexOwners.assign(c, primary, true);
                                }
                                EntryTriangles.add(1343024589, triangleIndex, x, y, primary);
                            }
                            triangleIndex++;
                        }
                    }
                }
            }
            stream.b();
            // The stream is closed and its written bytes are uploaded together with the native
            // buffer and the stride found above.
            vertexBuffer = VertexBuffers.upload(stream.a(), 1956424365, buffer, stride, resources, false);
            if (vertexBuffer != null && vertexBuffer.length == 6) {
                buffer.d();
            }
            // The attribute views share one buffer at offsets 0, 12 and 16; 5126 and 5121 are the
            // GL float and unsigned byte types.
            positionBuffer = VertexAttributes.create(1, 5126, new Object[3], vertexBuffer, 3, 0);
            colorBuffer = VertexAttributes.create(1, 5121, new Object[3], vertexBuffer, 4, 12);
            int layout = 24;
            if (heights != null) {
                texCoordBuffer = VertexAttributes.create(1, 5126, new Object[3], vertexBuffer, 3, 16);
                layout += 4;
            } else {
                texCoordBuffer = VertexAttributes.create(1, 5126, new Object[3], vertexBuffer, 2, 16);
            }
            if ((renderFlags & 0x7) != 0) {
                // Normals start after the texture coordinates: offset 24, or 28 when the third
                // coordinate is present.
                normalBuffer = VertexAttributes.create(1, 5126, new Object[3], vertexBuffer, 3, layout);
            }
            // Entries are sorted by their node keys, which sets the order renderRegion draws them
            // in.
            long[] ages = new long[pendingEntries.length];
            for (int i = 0; i < pendingEntries.length; i++) {
                ObjectHolder cmd = (ObjectHolder) pendingEntries[i];
                Object[] os = cmd == null ? null : cmd.data;
                ages[i] = ((LinkedNode) os[7]).key;
                EntryColours.finish(-99, os, vertexCount);
            }
            NodeSorter.sortByKey(pendingEntries, -14754, ages);
            if (mesh != null) {
                RenderStates.upload(-31374, mesh);
            }
        } else {
            mesh = null;
        }
        // xs, ys and counts are kept when mode bit 0x2 is set, because h reads xs and ys
        // after rebuild.
        if ((mode & 0x2) == 0) {
            ys = null;
            xs = null;
            counts = null;
        }
        // These arrays are needed only while building, so l can run only once.
        heights = null;
        extras = null;
        shades = null;
        tileBlocks = null;
        shadeMap = null;
        entryCache = null;
        normalY = null;
        normalZ = null;
        normalX = null;
    }

    /**
     * Draws the visible tiles flat onto a canvas surface in one indexed call, with x and z as
     * screen axes and no depth test or depth write; nothing happens before any vertex is added or
     * without a surface.
     */
    @Override
    final void renderLit(int x, int y, int scale, int minX, int minZ, int maxX, int maxZ, boolean[][] visible) {
        Rasterizer canvas = (Rasterizer) resources[53];
        CanvasView ctx = canvas.getSurface((byte) 72);
        if (entryTotal > 0 && ctx != null) {
            TargetState.reset(resources, (byte) -126);
            RenderStates.apply(resources, false, 17);
            LightingState.set((byte) -117, resources, false);
            CullState.set(false, (byte) 109, resources);
            Stopper.setDepthWrite(-77, false, resources);
            AlphaTestState.set(resources, (byte) -81, 0);
            BlendState.apply(-2, resources, (byte) -106);
            TexEnv.setTexture(null, resources, (byte) 13);
            // Projection in column-major order: x and z are scaled by scale / (128 * tileSize) per
            // canvas pixel, and the zero depth row discards height.
            matrixBuffer[0] = scale / (128.0F * (tileSize * -1802563255) * ctx.getWidth());
            matrixBuffer[1] = 0.0F;
            matrixBuffer[2] = 0.0F;
            matrixBuffer[3] = 0.0F;
            matrixBuffer[4] = 0.0F;
            matrixBuffer[5] = scale / (128.0F * (tileSize * -1802563255) * ctx.getHeight());
            matrixBuffer[6] = 0.0F;
            matrixBuffer[7] = 0.0F;
            matrixBuffer[8] = 0.0F;
            matrixBuffer[9] = 0.0F;
            matrixBuffer[10] = 0.0F;
            matrixBuffer[11] = 0.0F;
            // With these terms column minX lands at clip -1 + 2x / width, the pixel column x, and
            // row maxZ lands at pixel row y from the top.
            matrixBuffer[12] = -1.0F - (minX * scale / 128.0F - x * 2) / ctx.getWidth();
            matrixBuffer[13] = 1.0F - (2 * y + maxZ * scale / 128.0F) / ctx.getHeight();
            matrixBuffer[14] = 0.0F;
            matrixBuffer[15] = 1.0F;
            // 5889 and 5888 are GL_PROJECTION and GL_MODELVIEW.
            OpenGL.glMatrixMode(5889);
            OpenGL.glLoadMatrixf(matrixBuffer, 0);
            // Modelview swaps y and z: element 6 sends the vertex height to depth and element 9
            // sends z to screen y.
            matrixBuffer[0] = 1.0F;
            matrixBuffer[1] = 0.0F;
            matrixBuffer[2] = 0.0F;
            matrixBuffer[3] = 0.0F;
            matrixBuffer[4] = 0.0F;
            matrixBuffer[5] = 0.0F;
            matrixBuffer[6] = 1.0F;
            matrixBuffer[7] = 0.0F;
            matrixBuffer[8] = 0.0F;
            matrixBuffer[9] = 1.0F;
            matrixBuffer[10] = 0.0F;
            matrixBuffer[11] = 0.0F;
            matrixBuffer[12] = 0.0F;
            matrixBuffer[13] = 0.0F;
            matrixBuffer[14] = 0.0F;
            matrixBuffer[15] = 1.0F;
            OpenGL.glMatrixMode(5888);
            OpenGL.glLoadMatrixf(matrixBuffer, 0);
            if ((renderFlags & 0x7) != 0) {
                LightingState.set((byte) -107, resources, true);
                LightState.apply(resources, (byte) 88);
            } else {
                LightingState.set((byte) -110, resources, false);
            }
            VertexArrays.bind(colorBuffer, true, resources, texCoordBuffer, normalBuffer, positionBuffer);
            // The index scratch needs two bytes per index; when it is large enough, slot 0 of its
            // state is reset to 0 to reuse it.
            if (((byte[]) ((Object[]) resources[48])[2]).length < drawCount * 2) {
                resources[48] = StreamWrapper.wrap(new byte[drawCount * 2], new Object[3], (byte) -56);
            } else {
                ((int[]) ((Object[]) resources[48])[0])[0] = 0;
            }
            int indexCount = 0;
            Object[] os = (Object[]) resources[48];
            if (((boolean[]) resources[50])[0]) {
                for (int tileZ = minZ; tileZ < maxZ; tileZ++) {
                    for (int tileX = minX; tileX < maxX; tileX++) {
                        // visible is indexed from minX and minZ, so it must cover the requested
                        // range.
                        if (visible[tileX - minX][tileZ - minZ]) {
                            short[] indices = tileIndices[tileX + tileZ * (width * 1343024589)];
                            if (indices != null) {
                                for (int k = 0; k < indices.length; k++) {
                                    LittleEndianIndices.put(indices[k] & 0xffff, os, (byte) -107);
                                    indexCount++;
                                }
                            }
                        }
                    }
                }
            } else {
                for (int tileZ = minZ; tileZ < maxZ; tileZ++) {
                    for (int tileX = minX; tileX < maxX; tileX++) {
                        if (visible[tileX - minX][tileZ - minZ]) {
                            short[] indices = tileIndices[tileX + tileZ * (width * 1343024589)];
                            if (indices != null) {
                                for (int k = 0; k < indices.length; k++) {
                                    ShortWriter.writeShort(indices[k] & 0xffff, os, (byte) 112);
                                    indexCount++;
                                }
                            }
                        }
                    }
                }
            }
            // Drawn as mode 4, GL triangles, with 5123 marking unsigned short indices.
            if (indexCount > 0) {
                Object[] elements = IndexBuffers.create((byte[]) os[2], new Object[1], 5123, true, resources,
                        ((int[]) os[0])[0] * 1269642251);
                VertexArrays.drawElements(1, resources, 4, indexCount, 0, elements);
            }
        }
    }

    /**
     * Allocates the per-tile tables, derives corner normals from the height samples passed as ys
     * and, with flag 0x10, builds the mask. Outer-edge normals are not written and stay zero.
     */
    TerrainMesh(Object[] resources, int mode, int flag, int size, int densityZ, int[][] heightMap, int[][] ys, int spacing) {
        super(size, densityZ, spacing, heightMap);
        batch = new DoublyLinkedList();
        this.resources = resources;
        // The shift and mask used when l groups vertices for sharing.
        shiftBits = tileShift * -1133288443 - 2;
        tileMask = 1 << shiftBits;
        this.mode = mode;
        renderFlags = flag;
        shades = new int[size][densityZ][];
        tileBlocks = new Object[size][densityZ][][];
        xs = new int[size][densityZ][];
        this.ys = new int[size][densityZ][];
        counts = new int[size][densityZ][];
        extras = new int[size][densityZ][];
        tileIndices = new short[size * densityZ][];
        flags = new byte[size][densityZ];
        shadeMap = new byte[1 + size][1 + densityZ];
        normalX = new float[width * 1343024589 + 1][height * -1624055275 + 1];
        normalZ = new float[1 + width * 1343024589][1 + height * -1624055275];
        normalY = new float[1 + width * 1343024589][height * -1624055275 + 1];
        // The outer loop runs over the second index; each normal uses central differences, so the
        // corner's own sample is not used.
        for (int x = 1; x < height * -1624055275; x++) {
            for (int y = 1; y < width * 1343024589; y++) {
                int slopeX = ys[y + 1][x] - ys[y - 1][x];
                int slopeZ = ys[y][x + 1] - ys[y][x - 1];
                // The normal is (slopeX, -2 * spacing, slopeZ) scaled to unit length; flat ground
                // gives (0, -1, 0), and slopeX equal to 2 * spacing gives about (0.707, -0.707,
                // 0).
                float cached = (float) (1.0 / Math.sqrt(slopeX * slopeX + 4 * spacing * spacing + slopeZ * slopeZ));
                normalX[y][x] = slopeX * cached;
                normalZ[y][x] = -spacing * 2 * cached;
                normalY[y][x] = slopeZ * cached;
            }
        }
        entryCache = new IntKeyMap(128);
        // Flag 0x10 builds the mask mesh used by isBlocked, GA, ja and the shadow pass.
        if ((renderFlags & 0x10) != 0) {
            Object[] layout = new Object[5];
            ShadowLayouts.init(-121, layout);
            layout[1] = this;
            layout[4] = this.resources;
            ((int[]) layout[0])[4] = (2 + (1343024589 * ((MeshBufferBase) layout[1]).width * (-1802563255 * ((MeshBufferBase) layout[1]).tileSize)
                    >> ((int[]) ((Object[]) layout[4])[1])[18] * 231445915)) * 1571836097;
            if (resources != null && (resources.length == 8 && resources[1].equals(5) && resources[1].equals(3) || -7 == ~resources.length)) {
                addAll((Object[]) colorBuffer[0], null);
            }
            ((int[]) layout[0])[2] = (2 + (((MeshBufferBase) layout[1]).height * (876666109 * ((MeshBufferBase) layout[1]).tileSize)
                    >> ((int[]) ((Object[]) layout[4])[1])[18] * 231445915)) * 374894177;
            ((int[]) layout[0])[1] = -198583143 - (-(-1905256827 * ((int[]) ((Object[]) layout[4])[1])[18]) + 354044891 * ((MeshBufferBase) layout[1]).tileShift);
            // One byte per mask cell: row count times row length.
            layout[2] = new byte[((int[]) layout[0])[2] * 1532540321 * (((int[]) layout[0])[4] * 224149313)];
            ((int[]) layout[0])[0] = -1048730525 * (-1624055275 * ((MeshBufferBase) layout[1]).height >> ((int[]) layout[0])[1] * -1009187425);
            ((int[]) layout[0])[3] = (((MeshBufferBase) layout[1]).width * 1343024589 >> ((int[]) layout[0])[1] * -1009187425) * 2038103457;
            mesh = layout;
        }
    }

    /**
     * Flattens indexed faces into three consecutive entries per face and passes them to addTile.
     * Per-face values are copied to all three, per-vertex values are looked up, and a face (4, 7,
     * 2) at position i fills entries 3i to 3i+2 with vertices 4, 7 and 2.
     */
    @Override
    final void addTriangles(int worldX, int worldZ, int[] vertexXs, int[] vertexShades, int[] vertexYs, int[] vertexHeights,
                      int[] faceA, int[] faceB, int[] faceC, int[] faceCounts, int[] faceExtras, int[] faceIds,
                      int[] faceFlags, Object[] os, boolean border) {
        // The face count comes from faceCounts, so the other face arrays must be at least that
        // long.
        int tileCount = faceCounts.length;
        int[] expandedXs = new int[tileCount * 3];
        int[] expandedYs = new int[tileCount * 3];
        int[] expandedCounts = new int[tileCount * 3];
        int[] expandedExtras = faceExtras != null ? new int[tileCount * 3] : null;
        int[] expandedIds = new int[tileCount * 3];
        int[] expandedFlags = new int[tileCount * 3];
        int[] expandedShades = vertexShades != null ? new int[tileCount * 3] : null;
        int[] expandedHeights = vertexHeights != null ? new int[tileCount * 3] : null;
        int index = 0;
        for (int i = 0; i < tileCount; i++) {
            int vertexA = faceA[i];
            int vertexB = faceB[i];
            int vertexC = faceC[i];
            expandedXs[index] = vertexXs[vertexA];
            expandedYs[index] = vertexYs[vertexA];
            expandedCounts[index] = faceCounts[i];
            expandedIds[index] = faceIds[i];
            expandedFlags[index] = faceFlags[i];
            if (faceExtras != null) {
                expandedExtras[index] = faceExtras[i];
            }
            if (vertexShades != null) {
                expandedShades[index] = vertexShades[vertexA];
            }
            if (vertexHeights != null) {
                expandedHeights[index] = vertexHeights[vertexA];
            }
            index++;
            expandedXs[index] = vertexXs[vertexB];
            expandedYs[index] = vertexYs[vertexB];
            expandedCounts[index] = faceCounts[i];
            expandedIds[index] = faceIds[i];
            expandedFlags[index] = faceFlags[i];
            if (faceExtras != null) {
                expandedExtras[index] = faceExtras[i];
            }
            if (vertexShades != null) {
                expandedShades[index] = vertexShades[vertexB];
            }
            if (vertexHeights != null) {
                expandedHeights[index] = vertexHeights[vertexB];
            }
            index++;
            expandedXs[index] = vertexXs[vertexC];
            expandedYs[index] = vertexYs[vertexC];
            expandedCounts[index] = faceCounts[i];
            expandedIds[index] = faceIds[i];
            expandedFlags[index] = faceFlags[i];
            if (faceExtras != null) {
                expandedExtras[index] = faceExtras[i];
            }
            if (vertexShades != null) {
                expandedShades[index] = vertexShades[vertexC];
            }
            if (vertexHeights != null) {
                expandedHeights[index] = vertexHeights[vertexC];
            }
            index++;
        }
        addTile(worldX, worldZ, expandedXs, expandedShades, expandedYs, expandedHeights, expandedCounts, expandedExtras, expandedIds, expandedFlags, os, border);
    }

    /**
     * Wraps the material and values in a decoration drawn by renderRegion after the entries; the
     * node is taken from slot 6 of the created array.
     */
    @Override
    final void addAll(Object[] os, int[] values) {
        batch.addLast((LinkedNode) Decorations.create(new Object[15], resources, false, os, values, this)[6]);
    }

    /**
     * Draws the entries over the visible square around the camera, then the decorations, then the
     * mask 1 unit lower; it does nothing until l has built pendingEntries.
     */
    private final void renderRegion(int camX, int camZ, int halfSpan, boolean[][] visible, boolean lighted, int brightness) {
        if (pendingEntries != null) {
            // The tile index scratch holds a full square: halfSpan 25 needs 51 * 51 = 2601 slots.
            int tileWidth = halfSpan + halfSpan + 1;
            int size = tileWidth * tileWidth;
            if (((int[]) resources[27]).length < size) {
                resources[27] = new int[size];
            }
            if (((byte[]) ((Object[]) resources[48])[2]).length < drawCount * 2) {
                resources[48] = StreamWrapper.wrap(new byte[drawCount * 2], new Object[3], (byte) -56);
            }
            // The range is clamped to the terrain, but visible is still indexed from the unclamped
            // corner, so visible must be a square of 2 * halfSpan + 1 cells centred on the camera.
            int startX = camX - halfSpan;
            int fromX = startX;
            if (startX < 0) {
                startX = 0;
            }
            int startZ = camZ - halfSpan;
            int fromZ = startZ;
            if (startZ < 0) {
                startZ = 0;
            }
            int endX = camX + halfSpan;
            if (endX > width * 1343024589 - 1) {
                endX = width * 1343024589 - 1;
            }
            int endZ = camZ + halfSpan;
            if (endZ > height * -1624055275 - 1) {
                endZ = height * -1624055275 - 1;
            }
            int visibleCount = 0;
            int[] indices = (int[]) resources[27];
            for (int x = startX; x <= endX; x++) {
                boolean[] row = visible[x - fromX];
                for (int z = startZ; z <= endZ; z++) {
                    if (row[z - fromZ]) {
                        // Tile ids use the same x + z * width layout as tileIndices.
                        indices[visibleCount++] = z * (width * 1343024589) + x;
                    }
                }
            }
            RenderSetup.begin(resources, false);
            LightingState.set((byte) -113, resources, (renderFlags & 0x7) != 0);
            for (int j = 0; j < pendingEntries.length - 0; j++) {
                ObjectHolder cmd = (ObjectHolder) pendingEntries[j];
                TileEntryRenderer.draw(-102, indices, visibleCount, cmd == null ? null : cmd.data);
            }
            if (!batch.isEmpty()) {
                // Decorations are drawn with fog starting at 0, then the saved fog start is
                // applied again so later drawing keeps its fog.
                int savedFogStart = ((int[]) resources[1])[24] * -1815620101;
                int fogEnd = ((int[]) resources[1])[29] * 432924239;
                FogState.apply(((int[]) resources[1])[15] * 1673604267, resources, 0, (byte) -10, fogEnd);
                LightingState.set((byte) -122, resources, false);
                Stopper.setDepthWrite(-117, false, resources);
                AlphaTestState.set(resources, (byte) -124, 128);
                BlendState.apply(-2, resources, (byte) 111);
                TexEnv.setTexture((Object[]) resources[60], resources, (byte) 13);
                BlendState.setCombine(8448, 123, resources, 7681);
                GlStateSetter.setSource((byte) -111, 34166, resources, 0, 770);
                AlphaCombiner.setSource(34167, 770, resources, 0, false);
                for (LinkedNode linkedNode = batch.first(); linkedNode != null; linkedNode = batch.next()) {
                    ObjectHolder commands = (ObjectHolder) linkedNode;
                    DecorationRenderer.draw(commands == null ? null : commands.data, visible, camZ, -2126545953, camX, halfSpan);
                }
                GlStateSetter.setSource((byte) -122, 5890, resources, 0, 768);
                AlphaCombiner.setSource(5890, 770, resources, 0, false);
                TexEnv.setTexture(null, resources, (byte) 13);
                FogState.apply(((int[]) resources[1])[15] * 1673604267, resources, savedFogStart, (byte) 124, fogEnd);
            }
            // The mask is drawn one unit lower with only positions and texture coordinates bound.
            if (mesh != null) {
                OpenGL.glPushMatrix();
                OpenGL.glTranslatef(0.0F, -1.0F, 0.0F);
                VertexArrays.bind(null, true, resources, texCoordBuffer, null, positionBuffer);
                ShadowRenderer.draw(camX, mesh, visible, camZ, lighted, halfSpan, false);
                OpenGL.glPopMatrix();
            }
        }
    }

    /**
     * Shifts the tile's vertex offsets down by the projection shift into scratch arrays in
     * resources, then fills each triangle into the target mask. Vertices are read in threes, so
     * the lists must hold whole triangles.
     */
    private final void buildTriangleLists(Object[] target, int tileX, int tileY) {
        int[] xs2 = xs[tileX][tileY];
        int[] ys2 = ys[tileX][tileY];
        int count = xs2.length;
        // Both scratch arrays grow together, so slot 17 is never shorter than slot 2.
        if (((int[]) resources[2]).length < count) {
            resources[2] = new int[count];
            resources[17] = new int[count];
        }
        int[] scaledXs = (int[]) resources[2];
        int[] scaledYs = (int[]) resources[17];
        for (int i = 0; i < count; i++) {
            scaledXs[i] = xs2[i] >> ((int[]) resources[1])[18] * 231445915;
            scaledYs[i] = ys2[i] >> ((int[]) resources[1])[18] * 231445915;
        }
        int vertexOffset = 0;
        while (vertexOffset < count) {
            int x0 = scaledXs[vertexOffset];
            int y0 = scaledYs[vertexOffset++];
            int x1 = scaledXs[vertexOffset];
            int y1 = scaledYs[vertexOffset++];
            int x2 = scaledXs[vertexOffset];
            int y2 = scaledYs[vertexOffset++];
            // Only triangles with positive winding are rasterized.
            if ((x0 - x1) * (y1 - y2) - (y1 - y0) * (x2 - x1) > 0) {
                TriangleRasterizer.fill(y0, 116, x2, y1, x0, y2, target, x1);
            }
        }
    }

    /**
     * Static scratch for glLoadMatrixf, shared by all instances and overwritten for each matrix.
     */
    private static float[] matrixBuffer = new float[16];

}
