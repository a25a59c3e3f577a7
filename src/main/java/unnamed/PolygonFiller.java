/*
 * Fills a polygon in one colour as horizontal spans, one scanline at a time, from an edge table
 * held in static fields. drawSpans clears the table and addEdges turns each non-horizontal side
 * into a top-to-bottom edge. initEdges then sorts the edges by start row and activates those at
 * the first visible row. Each nextSpan call yields one left/right pair for the current row. Every
 * field is static and shared, so one fill must finish before another starts, and the edges array
 * is reused between fills.
 */
package unnamed;

// Edges are stored as four ints each: x, start y, end x (replaced by the 16.16 slope once active), end y.
final class PolygonFiller {
    /**
     * Offset of the next left edge to pair within the active range; reaching endIndex means the
     * current row is finished.
     */
    private static int activeIndex;
    /**
     * Exclusive end of the active records; records from here to edgeCount are waiting, sorted by
     * start row.
     */
    private static int endIndex;
    /**
     * Grown by addEdges and never shrunk, so its capacity carries over to later fills.
     */
    private static int[] edges;
    private static int leftX;
    /**
     * Counts ints in use, four per edge, not the number of edges.
     */
    private static int edgeCount;
    private static int rightX;
    /**
     * The row of the span last produced; nextSpan increments it before it sets up a new row.
     */
    private static int currentY;
    /**
     * Start of the active records; ended edges are overwritten at this end as they drop out.
     */
    private static int startIndex;

    /**
     * Sets up the first row at or below topY; it must follow addEdges and come before any
     * nextSpan.
     */
    private static final void initEdges(int topY) {
        try {
            // With no edges, currentY is parked just below Integer.MAX_VALUE, so the first
            // nextSpan steps past any smaller yMax and reports no spans.
            if (edgeCount <= 0) {
                PolygonFiller.startIndex = PolygonFiller.endIndex = PolygonFiller.activeIndex = 0;
                PolygonFiller.currentY = 2147483646;
                return;
            }
        }
        catch (IllegalStateException illegalstateexception) {
            throw illegalstateexception;
        }
        // Sorting by start row puts the edges needed first at the front, so later ones can be
        // activated in order.
        PolygonFiller.quickSort(0, PolygonFiller.edgeCount);
        int firstY = edges[1];

        // Rows above the clip top are never drawn, so filling begins at the lower of the polygon's
        // top and the clip's top.
        if (firstY < topY) {
            firstY = topY;
        }
        int j = 0;

        for (j = 0; j < edgeCount; j += 4) {
            int currentY = edges[j + 1];

            try {
                // Stops at the first edge that starts below firstY; because of the sort, every
                // later edge does too.
                if (firstY < currentY) {
                    break;
                }
            }
            catch (IllegalStateException illegalstateexception1) {
                throw illegalstateexception1;
            }
            int nextEdgeX = edges[j];
            int nextEdgeY = edges[j + 3];
            int edgeDeltaX = edges[j + 2];
            int edgeDeltaY = nextEdgeY - currentY;
            // The 16.16 fixed-point x step per row; the divisor is always positive because
            // addEdges drops horizontal sides and orients the rest downward. For example, x 10 to
            // 20 over 5 rows gives 2 << 16.
            int slope = (edgeDeltaX - nextEdgeX << 16) / edgeDeltaY;
            // Adds half a pixel so the later >> 16 rounds, and moves edges that began above the
            // clip to their x at firstY.
            nextEdgeX = (nextEdgeX << 16) + 32768 + ((firstY - currentY) * slope);
            edges[j] = nextEdgeX;
            edges[j + 2] = slope;
        }
        startIndex = 0;
        endIndex = j;
        activeIndex = j;
        // Placed one row above the first, with activeIndex equal to endIndex, so the first
        // nextSpan steps to firstY and sets that row up.
        currentY = firstY - 1;
    }

    /**
     * Runs one whole fill: reads the clip, rebuilds the edge table from the polygon, then sends
     * each span to canvas.T.
     */
    private static final void drawSpans(Rasterizer canvas, int[] polygon, int startOffset, int vertexCount, int color, int[] clipOffsets, int[] clipWidths) {
        int[] bounds = new int[4];

        try {
            // As used here, bounds[0] is the left edge, and bounds[1] and bounds[3] are the top
            // row and the exclusive bottom row.
            canvas.TA(bounds);
            if (clipOffsets != null) {
                try {
                    // The per-row arrays need one entry per clip row, because they are indexed by
                    // y minus the top.
                    if (bounds[3] - bounds[1] != clipOffsets.length) {
                        throw new IllegalStateException();
                    }
                }
                catch (IllegalStateException illegalstateexception1) {
                    throw illegalstateexception1;
                }
            }
        }
        catch (IllegalStateException illegalstateexception2) {
            throw illegalstateexception2;
        }
        // Clearing first keeps edges from an earlier polygon out of this fill.
        PolygonFiller.clearEdges();
        PolygonFiller.addEdges(polygon, startOffset, vertexCount);
        initEdges(bounds[1]);

        // initEdges starts no higher than bounds[1] and nextSpan stops before bounds[3], so y -
        // bounds[1] below stays inside the clip arrays.
        while (nextSpan(bounds[3])) {
            int left = leftX;
            int right = rightX;
            int y = currentY;
            if (clipOffsets != null) {
                int row = y - bounds[1];

                // Each row's visible interval starts at bounds[0] plus its offset and runs for its
                // width; the span is cut to that interval.
                if (left < bounds[0] + clipOffsets[row]) {
                    left = bounds[0] + clipOffsets[row];
                }
                if (right > bounds[0] + clipOffsets[row] + clipWidths[row]) {
                    right = bounds[0] + clipOffsets[row] + clipWidths[row];
                }
                try {
                    // A span wholly outside the row's interval becomes empty or negative and is
                    // skipped.
                    if (right - left <= 0) {
                        continue;
                    }
                }
                catch (IllegalStateException illegalstateexception4) {
                    throw illegalstateexception4;
                }
            }
            // The width is right - left, so the right edge's pixel is excluded; without clip
            // arrays, no horizontal cut is made here.
            canvas.T(left, y, right - left, color, 1);
        }
    }

    /**
     * Appends one edge for each side of the closed polygon whose ends differ in y.
     */
    private static final void addEdges(int[] vertices, int startOffset, int count) {
        // count ints hold count / 2 vertices, each giving at most one four-int edge; for example,
        // a 6-int triangle needs up to 12 more ints.
        int requiredLength = edgeCount + (count << 1);

        try {
            // Grows to exactly the needed size and copies over the edges already stored.
            if (edges == null || edges.length < requiredLength) {
                int[] newEdges = new int[requiredLength];

                int index;
                try {
                    for (index = 0; index < edgeCount; ++index) {
                        newEdges[index] = edges[index];
                    }
                }
                catch (IllegalStateException illegalstateexception) {
                    throw illegalstateexception;
                }

                edges = newEdges;
            }
        }
        catch (IllegalStateException illegalstateexception2) {
            throw illegalstateexception2;
        }
        int vertexLimit = count + startOffset;
        // previous starts at the last vertex, so the first edge built is the closing side from the
        // last vertex back to the first.
        int previous = vertexLimit - 2;

        for (int vertexIndex = startOffset; vertexIndex < vertexLimit; vertexIndex += 2) {
            int previousY = vertices[previous + 1];
            int currentY = vertices[vertexIndex + 1];

            try {
                // Edges are stored from the smaller y to the larger, whichever way the polygon
                // winds.
                if (previousY < currentY) {
                    edges[edgeCount++] = vertices[previous];
                    edges[edgeCount++] = previousY;
                    edges[edgeCount++] = vertices[vertexIndex];
                    edges[edgeCount++] = currentY;
                    previous = vertexIndex;
                    continue;
                }
            }
            catch (IllegalStateException illegalstateexception1) {
                throw illegalstateexception1;
            }
            try {
                // Equal y adds no edge, which keeps every stored edge's height above zero for the
                // slope division.
                if (currentY < previousY) {
                    edges[edgeCount++] = vertices[vertexIndex];
                    edges[edgeCount++] = currentY;
                    edges[edgeCount++] = vertices[previous];
                    edges[edgeCount++] = previousY;
                }
            }
            catch (IllegalStateException illegalstateexception3) {
                throw illegalstateexception3;
            }
            previous = vertexIndex;
        }
    }

    /**
     * Yields the next span in leftX, rightX and currentY, moving down rows as needed; false means
     * the fill is over.
     */
    private static final boolean nextSpan(int yMax) {
        // Works on local copies of the indices; currentY is written at every row step, and the
        // others once a row is set up or a span is taken.
        int end = endIndex;
        int active = activeIndex;
        int y = currentY;

        while (true) {
            try {
                // Every pair on this row has been used, so move on to the next row.
                while (active >= end) {
                    currentY = ++y;
                    // yMax is exclusive, so the clip's bottom row is never filled.
                    if (y >= yMax) {
                        return false;
                    }
                    int start = startIndex;
                    // Activate edges that begin on this row
                    while (end < edgeCount) {
                        int nextEdgeY = edges[end + 1];
                        try {
                            // Waiting edges are sorted by start row, so the first one not yet due
                            // ends the scan.
                            if (y < nextEdgeY) {
                                break;
                            }
                        }
                        catch (IllegalStateException illegalstateexception6) {
                            throw illegalstateexception6;
                        }
                        int nextEdgeX = edges[end];
                        int endEdgeY = edges[end + 3];
                        int endEdgeX = edges[end + 2];
                        int edgeDeltaY = endEdgeY - nextEdgeY;
                        int slope = (endEdgeX - nextEdgeX << 16) / edgeDeltaY;
                        // An edge activated at its own start row needs no advancing, only the
                        // half-pixel bias.
                        nextEdgeX = (nextEdgeX << 16) + 32768;
                        edges[end] = nextEdgeX;
                        edges[end + 2] = slope;
                        end += 4;
                    }

                    // Drop edges that have ended
                    for (int k = start; k < end; k += 4) {
                        int endEdgeY = edges[k + 3];
                        try {
                            // An edge ends once y reaches its lower end: its top row is included
                            // and its bottom row excluded, so a vertex shared by two edges counts
                            // once per row.
                            if (y < endEdgeY) {
                                continue;
                            }
                        }
                        catch (IllegalStateException illegalstateexception4) {
                            throw illegalstateexception4;
                        }
                        // The ended record is overwritten by the record at start, and start moves
                        // past it, so live edges stay within start to end without shifting the
                        // rest.
                        edges[k] = edges[start];
                        edges[k + 1] = edges[start + 1];
                        edges[k + 2] = edges[start + 2];
                        edges[k + 3] = edges[start + 3];
                        start += 4;
                    }
                    try {
                        // With every edge consumed the polygon is done, and edgeCount is reset so
                        // the table is empty for the next fill.
                        if (start == edgeCount) {
                            edgeCount = 0;
                            return false;
                        }
                    }
                    catch (IllegalStateException illegalstateexception7) {
                        throw illegalstateexception7;
                    }

                    // Active edges are re-sorted by current x on each row because crossing edges
                    // change order; taking them in pairs then gives even-odd filling.
                    PolygonFiller.sortEdges(start, end);
                    startIndex = start;
                    endIndex = end;
                    active = start;
                }
            }
            catch (IllegalStateException illegalstateexception8) {
                throw illegalstateexception8;
            }
            // Takes the integer pixel of one pair's left and right edges, then steps both x values
            // to the next row, so each active edge is stepped once per row. For example, x values
            // 3, 8, 12 and 15 give spans 3-8 and 12-15 on two calls.
            leftX = edges[active] >> 16;
            rightX = edges[active + 4] >> 16;
            edges[active] += edges[active + 2];
            edges[active + 4] += edges[active + 6];
            active += 8;
            activeIndex = active;
            return true;
        }
    }

    /**
     * Fills the whole array as one polygon, clipped row by row to clipYOffsets and clipLengths.
     */
    static final void drawClipped(Rasterizer canvas, int[] polygon, int color, int[] clipYOffsets, int[] clipLengths) {
        PolygonFiller.drawSpans(canvas, polygon, 0, polygon.length, color, clipYOffsets, clipLengths);
    }

    private static final void clearEdges() {
        edgeCount = 0;
    }

    /**
     * Fills against the canvas's clip rows only; spans are not cut horizontally here.
     */
    static final void draw(Rasterizer canvas, int[] polygon, int color) {
        PolygonFiller.drawSpans(canvas, polygon, 0, polygon.length, color, null, null);
    }

    /**
     * Bubble-sorts four-int records in the range by current x. Each pass settles the largest
     * remaining record at the end, and a pass with no swap stops early, so input already in order,
     * as between most rows, costs one pass.
     */
    private static final void sortEdges(int startOffset, int endOffset) {
        for (int j = endOffset; j >= startOffset + 8; j -= 4) {
            boolean sorted = true;

            for (int k = startOffset + 4; k < j; k += 4) {
                int previousY = edges[k - 4];
                int currentY = edges[k];

                if (previousY > currentY) {
                    sorted = false;
                    // Swaps x, slope and end row; the start row stays in place because active
                    // edges no longer read it.
                    edges[k - 4] = currentY;
                    edges[k] = previousY;
                    int tmpX = edges[k - 2];
                    edges[k - 2] = edges[k + 2];
                    edges[k + 2] = tmpX;
                    int tmpDx = edges[k - 1];
                    edges[k - 1] = edges[k + 3];
                    edges[k + 3] = tmpDx;
                }
            }
            try {
                if (sorted) {
                    return;
                }
            }
            catch (IllegalStateException illegalstateexception) {
                throw illegalstateexception;
            }
        }
    }

    /**
     * Sorts the records between the two offsets, end exclusive, by start row; a range of one
     * record or none is already sorted.
     */
    private static final void quickSort(int startOffset, int endOffset) {
        try {
            if (endOffset <= startOffset + 4) {
                return;
            }
        }
        catch (IllegalStateException illegalstateexception) {
            throw illegalstateexception;
        }
        // The first record is the pivot and its slot becomes a moving hole. Each smaller record is
        // copied into the hole, the hole moves one record right, and the record it displaces goes
        // back to that record's old slot. For example, start rows 5, 3, 7, 1 become 3, 1, _, 7,
        // and then 3, 1, 5, 7 once the pivot is written back.
        int pivot = startOffset;
        int x = edges[pivot];
        int y = edges[pivot + 1];
        int dx = edges[pivot + 2];
        int dy = edges[pivot + 3];
        for (int l = startOffset + 4; l < endOffset; l += 4) {
            int candidateY = edges[l + 1];

            try {
                // Strictly less, so records that tie with the pivot end up on its right.
                if (candidateY < y) {
                    edges[pivot] = edges[l];
                    edges[pivot + 1] = candidateY;
                    edges[pivot + 2] = edges[l + 2];
                    edges[pivot + 3] = edges[l + 3];
                    pivot += 4;
                    edges[l] = edges[pivot];
                    edges[l + 1] = edges[pivot + 1];
                    edges[l + 2] = edges[pivot + 2];
                    edges[l + 3] = edges[pivot + 3];
                }
            }
            catch (IllegalStateException illegalstateexception1) {
                throw illegalstateexception1;
            }
        }
        edges[pivot] = x;
        edges[pivot + 1] = y;
        edges[pivot + 2] = dx;
        edges[pivot + 3] = dy;
        // The pivot is in its final place; each side recurses with the pivot's record left out.
        PolygonFiller.quickSort(startOffset, pivot);
        PolygonFiller.quickSort(pivot + 4, endOffset);
    }
}
