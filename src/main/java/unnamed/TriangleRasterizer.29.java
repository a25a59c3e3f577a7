package unnamed;

/**
 * Triangle rasterizer over int pixel arrays and a float depth buffer. Rows are found through
 * rowOffsets and stepped by rowStride. The shaded fill treats x as the row and y as the position
 * inside the row.
 */
final class TriangleRasterizer
{

    private int[]   pixels2;
    private int     textureWidth;
    /**
     * Row limit for drawShadedTriangle2. A triangle whose first row is at or past it is skipped,
     * and lower rows stop here.
     */
    int             clipMax;
    /**
     * Start index of each row. The fill reads only the first row's entry and adds rowStride for
     * the rest.
     */
    int             rowOffsets[];
    /**
     * Per-pixel depth, indexed like the pixel array; smaller values are nearer and win.
     */
    private float   depthBuffer[];
    /**
     * Packed RGB mixed in by fog; its top byte is ignored.
     */
    private int     fogColor;
    private int     pixels[];
    private int     rowStride;
    /** When true, draw triangle outlines instead of filled spans. */
    private boolean wireframe;

    private int cursor = 0;
    /** 
     * true if spans are clipped to the screen
     */
    boolean clipEnabled;
    private int  pixelsLak[];
    /**
     * 2 takes alpha from the texel, 1 treats texel 0 as transparent, and any other value uses the
     * span's interpolated alpha.
     */
    private int  alphaMode;
    private Object stages[];
    /**
     * Exclusive right end for textured spans when clipEnabled is set.
     */
    int     clipRight;
    /**
     * True wraps texture coordinates with textureMask; false clamps them.
     */
    private boolean tiled;
    /**
     * Wrap or clamp limit for texture coordinates; it must be less than textureWidth.
     */
    private int  textureMask;

    /**
     * Fills a Gouraud shaded triangle row by row. The x values select the row, the y values the
     * position inside the row.
     */
    final void drawShadedTriangle2(float points_x1, float points_x2, float points_x3, float points_y1,
            float points_y2, float points_y3, float points_z1, float points_z2, float points_z3, int points_a1,
            int points_a2, int points_a3)
    {
        // Outline mode draws three edges through stages[7], all in vertex 1's color with the top
        // byte forced to 0xff. It returns before the degenerate test below.
        if (wireframe)
        {
            ((Canvas2) (stages == null ? (Canvas2) null : (Canvas2) stages[7]))
                    .drawLine(0xff000000 | points_a1, (int) points_x1, (int) points_y2, (int) points_x2, 82,
                            (int) points_y1);
            ((Canvas2) (stages == null ? (Canvas2) null : (Canvas2) stages[7]))
                    .drawLine(0xff000000 | points_a1, (int) points_x2, (int) points_y3, (int) points_x3, 94,
                            (int) points_y2);
            ((Canvas2) (stages == null ? (Canvas2) null : (Canvas2) stages[7]))
                    .drawLine(0xff000000 | points_a1, (int) points_x3, (int) points_y1, (int) points_x1, 105,
                            (int) points_y3);
            return;
        }
        float points_y12 = points_y2 - points_y1;
        float points_x12 = points_x2 - points_x1;
        float points_y13 = points_y3 - points_y1;
        float points_x13 = points_x3 - points_x1;
        float points_z12 = points_z2 - points_z1;
        float points_z13 = points_z3 - points_z1;
        // Channels stay in place rather than being shifted down. Red differences are therefore in
        // units of 0x10000 and green in units of 0x100, and every color step inherits these
        // scales. The alpha bits of the vertex colors are ignored.
        float points_s12 = (float) (points_a2 & 0xff0000) - (float) (points_a1 & 0xff0000);
        float points_s13 = (float) (points_a3 & 0xff0000) - (float) (points_a1 & 0xff0000);
        float points_s22 = (float) (points_a2 & 0xff00) - (float) (points_a1 & 0xff00);
        float points_s23 = (float) (points_a3 & 0xff00) - (float) (points_a1 & 0xff00);
        float points_s32 = (float) (points_a2 & 0xff) - (float) (points_a1 & 0xff);
        float points_s33 = (float) (points_a3 & 0xff) - (float) (points_a1 & 0xff);

        // edge slopes per row
        float slope23;
        // Equal row coordinates would divide by zero, so slope 0 is used instead. Such an edge
        // covers no rows, except as a flat top, which is handled where the sides are chosen.
        if (points_x3 != points_x2)
        {
            slope23 = (points_y3 - points_y2) / (points_x3 - points_x2);
        }
        else
        {
            slope23 = 0.0F;
        }
        float slope12;
        if (points_x2 != points_x1)
        {
            slope12 = points_y12 / points_x12;
        }
        else
        {
            slope12 = 0.0F;
        }
        float slope13;
        if (points_x3 != points_x1)
        {
            slope13 = points_y13 / points_x13;
        }
        else
        {
            slope13 = 0.0F;
        }
        float det = points_y12 * points_x13 - points_y13 * points_x12;
        // A zero determinant means the points are collinear in (x, y) and nothing is filled. The
        // outline path above runs before this check and still draws such triangles.
        if (det == 0.0F)
        {
            return;
        }
        // gradients inside a span and from one row to the next
        float zStep = (points_z12 * points_x13 - points_z13 * points_x12) / det;
        float zRowStep = (points_z13 * points_y12 - points_z12 * points_y13) / det;
        float redStep = (points_s12 * points_x13 - points_s13 * points_x12) / det;
        float redRowStep = (points_s13 * points_y12 - points_s12 * points_y13) / det;
        float greenStep = (points_s22 * points_x13 - points_s23 * points_x12) / det;
        float greenRowStep = (points_s23 * points_y12 - points_s22 * points_y13) / det;
        float blueStep = (points_s32 * points_x13 - points_s33 * points_x12) / det;
        float blueRowStep = (points_s33 * points_y12 - points_s32 * points_y13) / det;
        // The vertex with the smallest x gives the first row. Ties go to vertex 1, then to vertex
        // 2. So in the vertex 2 branch x1 is strictly greater than x2, and in the vertex 3 branch
        // x3 is strictly smaller than both others.
        if (points_x1 <= points_x2 && points_x1 <= points_x3)
        {
            // A first row at or past clipMax means nothing is visible. The other x values are
            // clamped so that row counts stop at clipMax.
            if (points_x1 >= (float) clipMax)
                return;
            if (points_x2 > (float) clipMax)
                points_x2 = clipMax;
            if (points_x3 > (float) clipMax)
                points_x3 = clipMax;
            // Starting values are taken at in-row position 1 of the top vertex's row, one step
            // past position 0. Example: z1 5, y1 3 and zStep 2 give 5 - 6 + 2 = 1.
            float spanZ = points_z1 - zStep * points_y1 + zStep;
            float spanRed = (points_a1 & 0xff0000) - redStep * points_y1 + redStep;
            float spanGreen = (points_a1 & 0xff00) - greenStep * points_y1 + greenStep;
            float spanBlue = (points_a1 & 0xff) - blueStep * points_y1 + blueStep;
            if (points_x2 < points_x3)
            {
                float edgeY = points_y1;
                // Clipping above row 0 advances every edge position and span value by -x1 rows,
                // and only then sets x1 to 0. Keep this order. The middle vertex moves only its
                // own y along the edge that continues from it.
                if (points_x1 < 0.0F)
                {
                    edgeY -= slope13 * points_x1;
                    points_y1 -= slope12 * points_x1;
                    spanZ -= zRowStep * points_x1;
                    spanRed -= redRowStep * points_x1;
                    spanGreen -= greenRowStep * points_x1;
                    spanBlue -= blueRowStep * points_x1;
                    points_x1 = 0.0F;
                }
                // If the middle vertex is also above row 0, the first segment gets zero rows. The
                // second edge then starts where edge 2-3 crosses row 0.
                if (points_x2 < 0.0F)
                {
                    points_y2 -= slope23 * points_x2;
                    points_x2 = 0.0F;
                }
                // Decides which edge has the smaller y; that one is passed first to
                // drawShadedSpan. Normally the long edge 1-3 is on the smaller side when its slope
                // is below that of 1-2. If vertices 1 and 2 share the first row, slope12 was
                // forced to 0. The edges meeting at vertex 3 then decide instead: the one with the
                // greater slope must start at the smaller y to reach the other.
                if (points_x1 != points_x2 && slope13 < slope12 || points_x1 == points_x2 && slope13 > slope23)
                {
                    // Adding 0.5 and truncating rounds to the nearest row for values of 0 or more.
                    // Example: x1 2.4, x2 5.6 and x3 9.5 give rows 2 to 5 for the first segment
                    // and 6 to 9 for the second.
                    float startRow = (int) (points_x1 + 0.5F);
                    float midRow = (int) (points_x2 + 0.5F);
                    float secondRows = (int) (points_x3 + 0.5F) - midRow;
                    float firstRows = midRow - startRow;
                    // Only the first row's offset is looked up; later rows add rowStride. Entries
                    // of rowOffsets must therefore be rowStride apart, and startRow must be a
                    // valid index.
                    float rowOffset = rowOffsets[(int) startRow];
                    // The decrement-then-test form runs the body exactly firstRows times, and not
                    // at all for a zero or negative count.
                    while ((firstRows -= 1.0F) >= 0.0F)
                    {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y1,
                                spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                        edgeY += slope13;
                        points_y1 += slope12;
                        spanZ += zRowStep;
                        spanRed += redRowStep;
                        spanGreen += greenRowStep;
                        spanBlue += blueRowStep;
                        rowOffset += (float) rowStride;
                    }
                    // After the middle vertex's row, the short side continues from the middle
                    // vertex along edge 2-3 while the long edge keeps stepping.
                    while ((secondRows -= 1.0F) >= 0.0F)
                    {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y2,
                                spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                        edgeY += slope13;
                        points_y2 += slope23;
                        spanZ += zRowStep;
                        spanRed += redRowStep;
                        spanGreen += greenRowStep;
                        spanBlue += blueRowStep;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float startRow = (int) (points_x1 + 0.5F);
                float midRow = (int) (points_x2 + 0.5F);
                float secondRows = (int) (points_x3 + 0.5F) - midRow;
                float firstRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((firstRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y1, (int) edgeY,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope13;
                    points_y1 += slope12;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                while ((secondRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y2, (int) edgeY,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope13;
                    points_y2 += slope23;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float edgeY = points_y1;
            if (points_x1 < 0.0F)
            {
                edgeY -= slope13 * points_x1;
                points_y1 -= slope12 * points_x1;
                spanZ -= zRowStep * points_x1;
                spanRed -= redRowStep * points_x1;
                spanGreen -= greenRowStep * points_x1;
                spanBlue -= blueRowStep * points_x1;
                points_x1 = 0.0F;
            }
            if (points_x3 < 0.0F)
            {
                points_y3 -= slope23 * points_x3;
                points_x3 = 0.0F;
            }
            // Same choice with vertex 3 as the middle vertex. A flat top between 1 and 3 is
            // decided by the two edges meeting at vertex 2.
            if (points_x1 != points_x3 && slope13 < slope12 || points_x1 == points_x3 && slope23 > slope12)
            {
                float startRow = (int) (points_x1 + 0.5F);
                float midRow = (int) (points_x3 + 0.5F);
                float secondRows = (int) (points_x2 + 0.5F) - midRow;
                float firstRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((firstRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y1,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope13;
                    points_y1 += slope12;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                while ((secondRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y3, (int) points_y1,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    points_y3 += slope23;
                    points_y1 += slope12;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (points_x1 + 0.5F);
            float midRow = (int) (points_x3 + 0.5F);
            float secondRows = (int) (points_x2 + 0.5F) - midRow;
            float firstRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((firstRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y1, (int) edgeY,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                edgeY += slope13;
                points_y1 += slope12;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            while ((secondRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y1, (int) points_y3,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                points_y3 += slope23;
                points_y1 += slope12;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // Since x1 > x2 here, only x2 and x3 can share the top row.
        if (points_x2 <= points_x3)
        {
            if (points_x2 >= (float) clipMax)
                return;
            if (points_x3 > (float) clipMax)
                points_x3 = clipMax;
            if (points_x1 > (float) clipMax)
                points_x1 = clipMax;
            float spanZ = points_z2 - zStep * points_y2 + zStep;
            float spanRed = (points_a2 & 0xff0000) - redStep * points_y2 + redStep;
            float spanGreen = (points_a2 & 0xff00) - greenStep * points_y2 + greenStep;
            float spanBlue = (points_a2 & 0xff) - blueStep * points_y2 + blueStep;
            if (points_x3 < points_x1)
            {
                float edgeY = points_y2;
                if (points_x2 < 0.0F)
                {
                    edgeY -= slope12 * points_x2;
                    points_y2 -= slope23 * points_x2;
                    spanZ -= zRowStep * points_x2;
                    spanRed -= redRowStep * points_x2;
                    spanGreen -= greenRowStep * points_x2;
                    spanBlue -= blueRowStep * points_x2;
                    points_x2 = 0.0F;
                }
                if (points_x3 < 0.0F)
                {
                    points_y3 -= slope13 * points_x3;
                    points_x3 = 0.0F;
                }
                if (points_x2 != points_x3 && slope12 < slope23 || points_x2 == points_x3 && slope12 > slope13)
                {
                    float startRow = (int) (points_x2 + 0.5F);
                    float midRow = (int) (points_x3 + 0.5F);
                    float secondRows = (int) (points_x1 + 0.5F) - midRow;
                    float firstRows = midRow - startRow;
                    float rowOffset = rowOffsets[(int) startRow];
                    while ((firstRows -= 1.0F) >= 0.0F)
                    {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y2,
                                spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                        edgeY += slope12;
                        points_y2 += slope23;
                        spanZ += zRowStep;
                        spanRed += redRowStep;
                        spanGreen += greenRowStep;
                        spanBlue += blueRowStep;
                        rowOffset += (float) rowStride;
                    }
                    while ((secondRows -= 1.0F) >= 0.0F)
                    {
                        drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y3,
                                spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                        edgeY += slope12;
                        points_y3 += slope13;
                        spanZ += zRowStep;
                        spanRed += redRowStep;
                        spanGreen += greenRowStep;
                        spanBlue += blueRowStep;
                        rowOffset += (float) rowStride;
                    }
                    return;
                }
                float startRow = (int) (points_x2 + 0.5F);
                float midRow = (int) (points_x3 + 0.5F);
                float secondRows = (int) (points_x1 + 0.5F) - midRow;
                float firstRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((firstRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y2, (int) edgeY,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope12;
                    points_y2 += slope23;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                while ((secondRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y3, (int) edgeY,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope12;
                    points_y3 += slope13;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float edgeY = points_y2;
            if (points_x2 < 0.0F)
            {
                edgeY -= slope12 * points_x2;
                points_y2 -= slope23 * points_x2;
                spanZ -= zRowStep * points_x2;
                spanRed -= redRowStep * points_x2;
                spanGreen -= greenRowStep * points_x2;
                spanBlue -= blueRowStep * points_x2;
                points_x2 = 0.0F;
            }
            if (points_x1 < 0.0F)
            {
                points_y1 -= slope13 * points_x1;
                points_x1 = 0.0F;
            }
            // Both other vertices lie strictly below the top row, so no flat-top case exists and
            // the slopes alone decide the sides.
            if (slope12 < slope23)
            {
                float startRow = (int) (points_x2 + 0.5F);
                float midRow = (int) (points_x1 + 0.5F);
                float secondRows = (int) (points_x3 + 0.5F) - midRow;
                float firstRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((firstRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y2,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope12;
                    points_y2 += slope23;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                while ((secondRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y1, (int) points_y2,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    points_y1 += slope13;
                    points_y2 += slope23;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (points_x2 + 0.5F);
            float midRow = (int) (points_x1 + 0.5F);
            float secondRows = (int) (points_x3 + 0.5F) - midRow;
            float firstRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((firstRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y2, (int) edgeY,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                edgeY += slope12;
                points_y2 += slope23;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            while ((secondRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y2, (int) points_y1,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                points_y1 += slope13;
                points_y2 += slope23;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            return;
        }
        // Vertex 3 is strictly first here, so neither sub-branch needs a flat-top test.
        if (points_x3 >= (float) clipMax)
            return;
        if (points_x1 > (float) clipMax)
            points_x1 = clipMax;
        if (points_x2 > (float) clipMax)
            points_x2 = clipMax;
        float spanZ = points_z3 - zStep * points_y3 + zStep;
        float spanRed = (points_a3 & 0xff0000) - redStep * points_y3 + redStep;
        float spanGreen = (points_a3 & 0xff00) - greenStep * points_y3 + greenStep;
        float spanBlue = (points_a3 & 0xff) - blueStep * points_y3 + blueStep;
        if (points_x1 < points_x2)
        {
            float edgeY = points_y3;
            if (points_x3 < 0.0F)
            {
                edgeY -= slope23 * points_x3;
                points_y3 -= slope13 * points_x3;
                spanZ -= zRowStep * points_x3;
                spanRed -= redRowStep * points_x3;
                spanGreen -= greenRowStep * points_x3;
                spanBlue -= blueRowStep * points_x3;
                points_x3 = 0.0F;
            }
            if (points_x1 < 0.0F)
            {
                points_y1 -= slope12 * points_x1;
                points_x1 = 0.0F;
            }
            if (slope23 < slope13)
            {
                float startRow = (int) (points_x3 + 0.5F);
                float midRow = (int) (points_x1 + 0.5F);
                float secondRows = (int) (points_x2 + 0.5F) - midRow;
                float firstRows = midRow - startRow;
                float rowOffset = rowOffsets[(int) startRow];
                while ((firstRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y3,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope23;
                    points_y3 += slope13;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                while ((secondRows -= 1.0F) >= 0.0F)
                {
                    drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y1,
                            spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                    edgeY += slope23;
                    points_y1 += slope12;
                    spanZ += zRowStep;
                    spanRed += redRowStep;
                    spanGreen += greenRowStep;
                    spanBlue += blueRowStep;
                    rowOffset += (float) rowStride;
                }
                return;
            }
            float startRow = (int) (points_x3 + 0.5F);
            float midRow = (int) (points_x1 + 0.5F);
            float secondRows = (int) (points_x2 + 0.5F) - midRow;
            float firstRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((firstRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y3, (int) edgeY,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                edgeY += slope23;
                points_y3 += slope13;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            while ((secondRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y1, (int) edgeY,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                edgeY += slope23;
                points_y1 += slope12;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float edgeY = points_y3;
        if (points_x3 < 0.0F)
        {
            edgeY -= slope23 * points_x3;
            points_y3 -= slope13 * points_x3;
            spanZ -= zRowStep * points_x3;
            spanRed -= redRowStep * points_x3;
            spanGreen -= greenRowStep * points_x3;
            spanBlue -= blueRowStep * points_x3;
            points_x3 = 0.0F;
        }
        if (points_x2 < 0.0F)
        {
            points_y2 -= slope12 * points_x2;
            points_x2 = 0.0F;
        }
        if (slope23 < slope13)
        {
            float startRow = (int) (points_x3 + 0.5F);
            float midRow = (int) (points_x2 + 0.5F);
            float secondRows = (int) (points_x1 + 0.5F) - midRow;
            float firstRows = midRow - startRow;
            float rowOffset = rowOffsets[(int) startRow];
            while ((firstRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) edgeY, (int) points_y3,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                edgeY += slope23;
                points_y3 += slope13;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            while ((secondRows -= 1.0F) >= 0.0F)
            {
                drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y2, (int) points_y3,
                        spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
                points_y2 += slope12;
                points_y3 += slope13;
                spanZ += zRowStep;
                spanRed += redRowStep;
                spanGreen += greenRowStep;
                spanBlue += blueRowStep;
                rowOffset += (float) rowStride;
            }
            return;
        }
        float startRow = (int) (points_x3 + 0.5F);
        float midRow = (int) (points_x2 + 0.5F);
        float secondRows = (int) (points_x1 + 0.5F) - midRow;
        float firstRows = midRow - startRow;
        float rowOffset = rowOffsets[(int) startRow];
        while ((firstRows -= 1.0F) >= 0.0F)
        {
            drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y3, (int) edgeY,
                    spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
            edgeY += slope23;
            points_y3 += slope13;
            spanZ += zRowStep;
            spanRed += redRowStep;
            spanGreen += greenRowStep;
            spanBlue += blueRowStep;
            rowOffset += (float) rowStride;
        }
        while ((secondRows -= 1.0F) >= 0.0F)
        {
            drawShadedSpan(pixels, (int) rowOffset, 0, 0, (int) points_y3, (int) points_y2,
                    spanZ, zStep, spanRed, redStep, spanGreen, greenStep, spanBlue, blueStep);
            points_y2 += slope12;
            points_y3 += slope13;
            spanZ += zRowStep;
            spanRed += redRowStep;
            spanGreen += greenRowStep;
            spanBlue += blueRowStep;
            rowOffset += (float) rowStride;
        }
    }

    /**
     * Draws one perspective textured, depth tested span with fog, tint and alpha blending.
     */
    private final void drawTexturedSpan2(int pixels[], int image[], int rowOffset, int startX, int endX,
            float depthStart, float depthEnd, float wStart, float wEnd, float uStart, float uEnd,
            float vStart, float vEnd, float fogStart, float fogEnd, float alphaStart, float alphaEnd,
            float redStart, float redEnd, float greenStart, float greenEnd, float blueStart, float blueEnd)
    {
        // Steps come from the full width and are computed before endX is clamped. Clipping
        // therefore changes which pixels are drawn but not the gradients. A zero or negative width
        // gives infinite or reversed steps, but the width check below returns before any pixel is
        // touched.
        float dx = 1.0F / (endX - startX);
        float depthStep = (depthEnd - depthStart) * dx;
        float wStep = (wEnd - wStart) * dx;
        float uStep = (uEnd - uStart) * dx;
        float vStep = (vEnd - vStart) * dx;
        float fogStep = (fogEnd - fogStart) * dx;
        float alphaStep = (alphaEnd - alphaStart) * dx;
        float redStep = (redEnd - redStart) * dx;
        float greenStep = (greenEnd - greenStart) * dx;
        float blueStep = (blueEnd - blueStart) * dx;
        if (clipEnabled)
        {
            // endX is exclusive and capped at clipRight. A negative startX advances every
            // interpolant by -startX pixels before startX becomes 0, so pixel 0 gets the same
            // values the full span would give it.
            if (endX > clipRight)
                endX = clipRight;
            if (startX < 0)
            {
                depthStart -= depthStep * startX;
                wStart -= wStep * startX;
                uStart -= uStep * startX;
                vStart -= vStep * startX;
                fogStart -= fogStep * startX;
                alphaStart -= alphaStep * startX;
                redStart -= redStep * startX;
                greenStart -= greenStep * startX;
                blueStart -= blueStep * startX;
                startX = 0;
            }
        }
        if (startX >= endX)
            return;
        int remaining = endX - startX;
        int index = rowOffset + startX;
        while (remaining-- > 0)
        {
            // depthStart and wStart are reciprocals interpolated linearly across the span.
            // Inverting them per pixel gives the depth that is compared and stored, and the factor
            // applied to uStart and vStart.
            float depth = 1.0F / depthStart;
            float perspective = 1.0F / wStart;

            //Z-buffer overwrite check
            if (depth < depthBuffer[index])
            {
                // Both coordinates are scaled by textureWidth and indexed as v * textureWidth + u,
                // so the texture is read as square. Tiling wraps with the mask; otherwise values
                // clamp to 0..textureMask. Either way textureMask must be below textureWidth.
                // Example: with textureWidth 64 and textureMask 63, u 70 becomes 6 tiled or 63
                // clamped, and u -3 becomes 61 or 0.
                int u = (int) (uStart * perspective * textureWidth);
                if (tiled)
                    u &= textureMask;
                else if (u < 0)
                    u = 0;
                else if (u > textureMask)
                    u = textureMask;
                int v = (int) (vStart * perspective * textureWidth);
                if (tiled)
                    v &= textureMask;
                else if (v < 0)
                    v = 0;
                else if (v > textureMask)
                    v = textureMask;

                //pick color
                int colorValue = pixelsLak[v * textureWidth + u];
                int maxAlpha = 255;
                int alpha;
                // Mode 2 uses the texel's top byte. Mode 1 treats a texel of exactly 0 as
                // transparent and anything else as opaque. Any other mode uses alphaStart
                // truncated to int.
                if (alphaMode == 2)
                    alpha = colorValue >> 24 & 0xff;
                else if (alphaMode == 1)
                    alpha = colorValue == 0 ? 0 : 255;
                else
                    alpha = (int) alphaStart;

                // Alpha 0 leaves both the pixel and its depth entry unchanged, so such texels hide
                // nothing drawn later.
                if (alpha != 0)
                {
                    if (alpha != 255)
                    {
                        // Tint factors are scaled so that 256 leaves a channel unchanged: red 200
                        // with redStart 128 gives 100. Factors from 0 to 256 keep each result
                        // inside its own byte.
                        int colorValue_ = 0xff000000 | (int) (redStart * (colorValue >> 16 & 0xff)) << 8 & 0xff0000
                                | (int) (greenStart * (colorValue >> 8 & 0xff)) & 0xff00 | (int) (blueStart * (colorValue & 0xff)) >> 8;
                        // fogStart is the fog weight, 0..255. The color keeps 255 - fog parts and
                        // fogColor gets fog parts, each divided by 256. Red and blue are
                        // multiplied together in one int and green alone, with the low bytes
                        // masked off. Because the two weights sum to 255, no channel carries into
                        // the next; weights outside 0..255 break this.
                        if (fogStart != 0.0F)
                        {
                            int fogBlend = (int) (255.0F - fogStart);
                            colorValue_ = (((colorValue_ & 0xff00ff) * fogBlend & ~0xff00ff | (colorValue_ & 0xff00) * fogBlend & 0xff0000) >>> 8) + (((fogColor
                                    & 0xff00ff) * (int) fogStart & ~0xff00ff | (fogColor & 0xff00) * (int) fogStart & 0xff0000) >>> 8);
                        }
                        int a_old = pixels[index];
                        // Translucent pixels blend per channel as old * (255 - alpha) + new *
                        // alpha, divided by 256, using the same packed multiply. The depth entry
                        // is still written, so later pixels behind a translucent one are rejected.
                        int old_int = 255 - alpha;
                        pixels[index] = (alpha | pixels[index] >> 24) << 24 | ((a_old & 0xff00ff) * old_int + (colorValue_ & 0xff00ff) * alpha & ~0xff00ff)
                                + ((a_old & 0xff00) * old_int + (colorValue_ & 0xff00) * alpha & 0xff0000) >> 8;
                        depthBuffer[index] = depth;
                    }
                    else
                    {
                        int colorValue_ = 0xff000000 | (int) (redStart * (colorValue >> 16 & 0xff)) << 8 & 0xff0000
                                | (int) (greenStart * (colorValue >> 8 & 0xff)) & 0xff00 | (int) (blueStart * (colorValue & 0xff)) >> 8;
                        if (fogStart != 0.0F)
                        {
                            int fogBlend = (int) (255.0F - fogStart);
                            colorValue_ = (((colorValue_ & 0xff00ff) * fogBlend & ~0xff00ff | (colorValue_ & 0xff00) * fogBlend & 0xff0000) >>> 8) + (((fogColor
                                    & 0xff00ff) * (int) fogStart & ~0xff00ff | (fogColor & 0xff00) * (int) fogStart & 0xff0000) >>> 8);
                        }
                        // Alpha is 255 on this path, so the stored top byte is always 0xff,
                        // whether or not fog cleared it in colorValue_.
                        pixels[index] = alpha << 24 | colorValue_;
                        depthBuffer[index] = depth;
                    }
                }
            }
            // Interpolants advance for every pixel, including rejected and transparent ones, so
            // later pixels stay in step.
            index++;
            depthStart += depthStep;
            wStart += wStep;
            uStart += uStep;
            vStart += vStep;
            fogStart += fogStep;
            alphaStart += alphaStep;
            redStart += redStep;
            greenStart += greenStep;
            blueStart += blueStep;
        }
    }
}
