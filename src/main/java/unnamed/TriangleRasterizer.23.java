package unnamed;

/**
 * Fills triangles into pixels (row start offsets from rowOffsets) with depth and colour
 * interpolated as planes, splitting each triangle at its middle vertex.
 */
final class TriangleRasterizer {
	/**
	 * Rows at or beyond clipMax are never drawn. Lower vertices are clamped to it, and a triangle
	 * whose top vertex is at or past it draws nothing.
	 */
	int clipMax, clipRight;

	/* Start offset of each row in the pixel array. */
	int[] rowOffsets;

	/* The pixel array and its width. */
	private int[] pixels;

	private int width;

	/* Wireframe mode. */
	private boolean wireframe;

	private int alphaMode = 0;
	boolean clipEnabled;
	float depthOffset;
	private int[] texture;
	private int colorStart;
	private int height;
	private Object[] stages;
	private int originX;
	private float depthScale2;
	float brightness;
	private boolean tiled;
	private int originY;
	private int textureSize;

	/* Fills a triangle with interpolated depth and colour; y is the row, x the column. */
	final void drawTriangle(float y0, float y1, float y2, float x0, float x1,
			float x2, float z0, float z1, float z2, int c0, int c1, int c2) {
		
		// Wireframe draws only the outline, in c0 with the alpha byte forced to 0xff. stages must
		// be non-null and stages[7] a Rasterizer, or the call throws.
		if (wireframe) {
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) y0, (int) x1, (int) y1, 74,
					(int) x0);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) y1, (int) x2, (int) y2, 111,
					(int) x1);
			((Rasterizer) (stages == null ? null : stages[7])).drawLine(0xff000000 | c0, (int) y2, (int) x0, (int) y0, 80,
					(int) x2);
			return;
		}
		float x1x0 = x1 - x0;
		float y1y0 = y1 - y0;
		float x2x0 = x2 - x0;
		float y2y0 = y2 - y0;
		float z1z0 = z1 - z0;
		float z2z0 = z2 - z0;
		// Colour deltas keep each channel in its packed position, so red gradients are scaled by
		// 65536 and green by 256. Example: red 0x10 against red 0x00 gives r1r0 = 0x100000 =
		// 1048576.
		float r1r0 = (c1 & 0xff0000) - (c0 & 0xff0000);
		float r2r0 = (c2 & 0xff0000) - (c0 & 0xff0000);
		float g1g0 = (c1 & 0xff00) - (c0 & 0xff00);
		float g2g0 = (c2 & 0xff00) - (c0 & 0xff00);
		float b1b0 = (c1 & 0xff) - (c0 & 0xff);
		float b2b0 = (c2 & 0xff) - (c0 & 0xff);
		// Per-row column step along each edge. A horizontal edge gets 0 instead of dividing by
		// zero.
		float x2x1 =  0.0F;
		if( y2 != y1 )
				x2x1 = (x2 - x1) / (y2 - y1);
		float x1x0a = 0.0F;
		if( y1 != y0 )
			x1x0a = x1x0 / y1y0;
		float x2x0a = 0.0F;
		if( y2 != y0 )
			x2x0a = x2x0 / y2y0;
		// Cross product of the two edge vectors, which is twice the signed area. Zero means the
		// vertices are collinear, and nothing is filled.
		float div =  x1x0 * y2y0 - x2x0 * y1y0;
		if( div == 0.0F )
			return;
		// Plane gradients of each attribute, worked out from the two edges. The ...dx values are
		// the change per column and the ...dy values the change per row.
		float ddzdx = (z1z0 * y2y0 - z2z0 * y1y0) / div;
		float ddzdy = (z2z0 * x1x0 - z1z0 * x2x0) / div;
		float dddrdx = (r1r0 * y2y0 - r2r0 * y1y0) / div;
		float dddrdy = (r2r0 * x1x0 - r1r0 * x2x0) / div;
		float dddgdx = (g1g0 * y2y0 - g2g0 * y1y0) / div;
		float dddgdy = (g2g0 * x1x0 - g1g0 * x2x0) / div;
		float dddbdx = (b1b0 * y2y0 - b2b0 * y1y0) / div;
		float dddbdy = (b2b0 * x1x0 - b1b0 * x2x0) / div;
		// The branches pick the top vertex, the one with the smallest y. Ties go to vertex 0, then
		// to vertex 1.
		if (y0 <= y1 && y0 <= y2) {
			if (y0 >= clipMax)
				return;
			if (y1 > clipMax)
				y1 = clipMax;
			if (y2 > clipMax)
				y2 = clipMax;
			// Attributes are extrapolated to column 0 of the top vertex's row, plus one column
			// step. They must be set before the clip below, which advances them by whole rows.
			float zz0 = (z0 - ddzdx * x0) + ddzdx;
			float rr0 = (c0 & 0xff0000) - dddrdx * x0 + dddrdx;
			float gg0 = (c0 & 0xff00) - dddgdx * x0 + dddgdx;
			float bb0 = (c0 & 0xff) - dddbdx * x0 + dddbdx;
			// When y1 < y2, vertex 1 is the middle one. xx0 follows the long edge 0→2, and x0 then
			// x1 follow the short edges 0→1 and 1→2.
			if (y1 < y2) {
				float xx0 = x0;
				// A top vertex above row 0 is moved down -y0 rows. Example: y0 = -3 and a slope of
				// 2 moves x by 6, and every attribute moves by 3 row steps.
				if (y0 < 0.0F) {
					xx0 -= x2x0a * y0;
					x0 -= x1x0a * y0;
					zz0 -= ddzdy * y0;
					rr0 -= dddrdy * y0;
					gg0 -= dddgdy * y0;
					bb0 -= dddbdy * y0;
					y0 = 0.0F;
				}
				// If the middle vertex is also above row 0, the upper part has no rows left, so x1
				// is moved along edge 1→2 to row 0.
				if (y1 < 0.0F) {
					x1 -= x2x1 * y1;
					y1 = 0.0F;
				}
				// The long edge is on the left when its slope is smaller. When the top edge is
				// flat, the slopes from the middle vertex decide instead. The left column is
				// passed to drawSpan3 first.
				if( y0 != y1 && x2x0a < x1x0a || y0 == y1 && x2x0a > x2x1 )
				{
					// Rows are rounded with +0.5 and truncation. This rounds to nearest only
					// because y is already clamped to 0 or more. Example: y0 = 0.4, y1 = 3.6, y2 =
					// 7.2 gives rows 0, 4 and 7, so 4 upper rows and 3 lower rows are drawn and
					// row 7 itself is not.
					float fl = (int)( y0 + 0.5F );
					float fl_11_ = ( int )( y1 + 0.5F );
					float fl_12_ = ( int )( y2 + 0.5F );
					float fl_13_ = fl_12_ - fl_11_;
					float fl_14_ = fl_11_ - fl;
					// The top row must index rowOffsets. The running offset is a float and stays
					// an exact integer only up to 2^24.
					float fl_15_ = rowOffsets[( int )fl];
					// Decrementing before the test runs the loop exactly n times. A zero or
					// negative count draws no rows.
					for( /**/; ( fl_14_ -= 1.0F ) >= 0.0F;
						 fl_15_ += width ) {
						drawSpan3( pixels, (int)fl_15_, 0, 0, (int)xx0, (int)x0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					// The lower part carries on with the long edge and all attribute values from
					// the upper loop, and switches only the short edge.
					for( /**/; ( fl_13_ -= 1.0F ) >= 0.0F;
						 fl_15_ += width ) {
						drawSpan3( pixels, (int)fl_15_, 0, 0, (int)xx0, (int)x1, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y0 + 0.5F );
					float fl_16_ = (int)( y1 + 0.5F );
					float fl_17_ = ( int )( y2 + 0.5F );
					float fl_18_ = fl_17_ - fl_16_;
					float fl_19_ = fl_16_ - fl;
					float fl_20_ = rowOffsets[(int)fl];
					for( /**/; ( fl_19_ -= 1.0F ) >= 0.0F;
						 fl_20_ += width ) {
						drawSpan3( pixels, (int)fl_20_, 0, 0, (int)x0, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_18_ -= 1.0F ) >= 0.0F;
						 fl_20_ += width ) {
						drawSpan3( pixels, (int)fl_20_, 0, 0, (int)x1, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			} else {
				// Here vertex 2 is the middle one (y2 <= y1). The long edge is 0→1, and the short
				// edges are 0→2 then 2→1.
				float xx0 = x0;
				if (y0 < 0.0F) {
					xx0 -= x2x0a * y0;
					x0 -= x1x0a * y0;
					zz0 -= ddzdy * y0;
					rr0 -= dddrdy * y0;
					gg0 -= dddgdy * y0;
					bb0 -= dddbdy * y0;
					y0 = 0.0F;
				}
				// Edge 2→1 has the same slope in either direction, so x2x1 moves x2 down to row 0.
				if (y2 < 0.0F) {
					x2 -= x2x1 * y2;
					y2 = 0.0F;
				}
				if( y0 != y2 && x2x0a < x1x0a || y0 == y2 && x2x1 > x1x0a )
				{
					float fl = (int)( y0 + 0.5F );
					float fl_21_ = ( int )( y2 + 0.5F );
					float fl_22_ = (int)( y1 + 0.5F );
					float fl_23_ = fl_22_ - fl_21_;
					float fl_24_ = fl_21_ - fl;
					float fl_25_ = rowOffsets[( int )fl];
					for( /**/; ( fl_24_ -= 1.0F ) >= 0.0F;
						 fl_25_ += width ) {
						drawSpan3( pixels, (int)fl_25_, 0, 0, (int)xx0, (int)x0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_23_ -= 1.0F ) >= 0.0F;
						 fl_25_ += width ) {
						drawSpan3( pixels, (int)fl_25_, 0, 0, (int)x2, (int)x0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x2 += x2x1;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y0 + 0.5F );
					float fl_26_ = (int)( y2 + 0.5F );
					float fl_27_ = ( int )( y1 + 0.5F );
					float fl_28_ = fl_27_ - fl_26_;
					float fl_29_ = fl_26_ - fl;
					float fl_30_ = rowOffsets[(int)fl];
					for( /**/; ( fl_29_ -= 1.0F ) >= 0.0F;
						 fl_30_ += width ) {
						drawSpan3( pixels, (int)fl_30_, 0, 0, (int)x0, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x0a;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_28_ -= 1.0F ) >= 0.0F;
						 fl_30_ += width ) {
						drawSpan3( pixels, (int)fl_30_, 0, 0, (int)x0, (int)x2, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x2 += x2x1;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			}
		} else if (y1 <= y2) {
			// Vertex 1 is the top. The long edge runs 1→0 or 1→2, whichever ends lower, and all
			// attributes are anchored at vertex 1.
			if (y1 >= clipMax)
				return;
			if (y2 > clipMax)
				y2 = clipMax;
			if (y0 > clipMax)
				y0 = clipMax;
			float zz0 = (z1 - ddzdx * x1) + ddzdx;
			float rr0 = (c1 & 0xff0000) - dddrdx * x1 + dddrdx;
			float gg0 = (c1 & 0xff00) - dddgdx * x1 + dddgdx;
			float bb0 = (c1 & 0xff) - dddbdx * x1 + dddbdx;
			if (y2 < y0) {
				float xx0 = x1;
				if (y1 < 0.0F) {
					xx0 -= x1x0a * y1;
					x1 -= x2x1 * y1;
					zz0 -= ddzdy * y1;
					rr0 -= dddrdy * y1;
					gg0 -= dddgdy * y1;
					bb0 -= dddbdy * y1;
					y1 = 0.0F;
				}
				if (y2 < 0.0F) {
					x2 -= x2x0a * y2;
					y2 = 0.0F;
				}
				if( y1 != y2 && x1x0a < x2x1 || y1 == y2 && x1x0a > x2x0a )
				{
					float fl = (int)( y1 + 0.5F );
					float fl_31_ = ( int )( y2 + 0.5F );
					float fl_32_ = (int)( y0 + 0.5F );
					float fl_33_ = fl_32_ - fl_31_;
					float fl_34_ = fl_31_ - fl;
					float fl_35_ = rowOffsets[( int )fl];
					for( /**/; ( fl_34_ -= 1.0F ) >= 0.0F;
						 fl_35_ += width ) {
						drawSpan3( pixels, (int)fl_35_, 0, 0, (int)xx0, (int)x1, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_33_ -= 1.0F ) >= 0.0F;
						 fl_35_ += width ) {
						drawSpan3( pixels, (int)fl_35_, 0, 0, (int)xx0, (int)x2, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y1 + 0.5F );
					float fl_36_ = (int)( y2 + 0.5F );
					float fl_37_ = ( int )( y0 + 0.5F );
					float fl_38_ = fl_37_ - fl_36_;
					float fl_39_ = fl_36_ - fl;
					float fl_40_ = rowOffsets[(int)fl];
					for( /**/; ( fl_39_ -= 1.0F ) >= 0.0F;
						 fl_40_ += width ) {
						drawSpan3( pixels, (int)fl_40_, 0, 0, (int)x1, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_38_ -= 1.0F ) >= 0.0F;
						 fl_40_ += width ) {
						drawSpan3( pixels, (int)fl_40_, 0, 0, (int)x2, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			} else {
				// Vertex 0 is the middle one here. Its clip moves x0 along edge 0→2.
				float xx0 = x1;
				if (y1 < 0.0F) {
					xx0 -= x1x0a * y1;
					x1 -= x2x1 * y1;
					zz0 -= ddzdy * y1;
					rr0 -= dddrdy * y1;
					gg0 -= dddgdy * y1;
					bb0 -= dddbdy * y1;
					y1 = 0.0F;
				}
				if (y0 < 0.0F) {
					x0 -= x2x0a * y0;
					y0 = 0.0F;
				}
				if( x1x0a < x2x1 )
				{
					float fl = (int)( y1 + 0.5F );
					float fl_41_ = ( int )( y0 + 0.5F );
					float fl_42_ = (int)( y2 + 0.5F );
					float fl_43_ = fl_42_ - fl_41_;
					float fl_44_ = fl_41_ - fl;
					float fl_45_ = rowOffsets[( int )fl];
					for( /**/; ( fl_44_ -= 1.0F ) >= 0.0F;
						 fl_45_ += width ) {
						drawSpan3( pixels, (int)fl_45_, 0, 0, (int)xx0, (int)x1, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_43_ -= 1.0F ) >= 0.0F;
						 fl_45_ += width ) {
						drawSpan3( pixels, (int)fl_45_, 0, 0, (int)x0, (int)x1, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x0 += x2x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y1 + 0.5F );
					float fl_46_ = (int)( y0 + 0.5F );
					float fl_47_ = ( int )( y2 + 0.5F );
					float fl_48_ = fl_47_ - fl_46_;
					float fl_49_ = fl_46_ - fl;
					float fl_50_ = rowOffsets[(int)fl];
					for( /**/; ( fl_49_ -= 1.0F ) >= 0.0F;
						 fl_50_ += width ) {
						drawSpan3( pixels, (int)fl_50_, 0, 0, (int)x1, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x1x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_48_ -= 1.0F ) >= 0.0F;
						 fl_50_ += width ) {
						drawSpan3( pixels, (int)fl_50_, 0, 0, (int)x1, (int)x0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x0 += x2x0a;
						x1 += x2x1;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			}
		} else {
			// Vertex 2 is the top, being strictly above both others.
			if (y2 >= clipMax)
				return;
			if (y0 > clipMax)
				y0 = clipMax;
			if (y1 > clipMax)
				y1 = clipMax;
			float zz0 = (z2 - ddzdx * x2) + ddzdx;
			float rr0 = (c2 & 0xff0000) - dddrdx * x2 + dddrdx;
			float gg0 = (c2 & 0xff00) - dddgdx * x2 + dddgdx;
			float bb0 = (c2 & 0xff) - dddbdx * x2 + dddbdx;
			if (y0 < y1) {
				float xx0 = x2;
				if (y2 < 0.0F) {
					xx0 -= x2x1 * y2;
					x2 -= x2x0a * y2;
					zz0 -= ddzdy * y2;
					rr0 -= dddrdy * y2;
					gg0 -= dddgdy * y2;
					bb0 -= dddbdy * y2;
					y2 = 0.0F;
				}
				if (y0 < 0.0F) {
					x0 -= x1x0a * y0;
					y0 = 0.0F;
				}
				if( x2x1 < x2x0a )
				{
					float fl = (int)( y2 + 0.5F );
					float fl_51_ = ( int )( y0 + 0.5F );
					float fl_52_ = (int)( y1 + 0.5F );
					float fl_53_ = fl_52_ - fl_51_;
					float fl_54_ = fl_51_ - fl;
					float fl_55_ = rowOffsets[( int )fl];
					for( /**/; ( fl_54_ -= 1.0F ) >= 0.0F;
						 fl_55_ += width ) {
						drawSpan3( pixels, (int)fl_55_, 0, 0, (int)xx0, (int)x2, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_53_ -= 1.0F ) >= 0.0F;
						 fl_55_ += width ) {
						drawSpan3( pixels, (int)fl_55_, 0, 0, (int)xx0, (int)x0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y2 + 0.5F );
					float fl_56_ = (int)( y0 + 0.5F );
					float fl_57_ = ( int )( y1 + 0.5F );
					float fl_58_ = fl_57_ - fl_56_;
					float fl_59_ = fl_56_ - fl;
					float fl_60_ = rowOffsets[(int)fl];
					for( /**/; ( fl_59_ -= 1.0F ) >= 0.0F;
						 fl_60_ += width ) {
						drawSpan3( pixels, (int)fl_60_, 0, 0, (int)x2, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_58_ -= 1.0F ) >= 0.0F;
						 fl_60_ += width ) {
						drawSpan3( pixels, (int)fl_60_, 0, 0, (int)x0, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x0 += x1x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			} else {
				// Vertex 1 is the middle one, and its clip moves x1 along edge 1→0.
				float xx0 = x2;
				if (y2 < 0.0F) {
					xx0 -= x2x1 * y2;
					x2 -= x2x0a * y2;
					zz0 -= ddzdy * y2;
					rr0 -= dddrdy * y2;
					gg0 -= dddgdy * y2;
					bb0 -= dddbdy * y2;
					y2 = 0.0F;
				}
				if (y1 < 0.0F) {
					x1 -= x1x0a * y1;
					y1 = 0.0F;
				}
				if( x2x1 < x2x0a )
				{
					float fl = (int)( y2 + 0.5F );
					float fl_61_ = ( int )( y1 + 0.5F );
					float fl_62_ = (int)( y0 + 0.5F );
					float fl_63_ = fl_62_ - fl_61_;
					float fl_64_ = fl_61_ - fl;
					float fl_65_ = rowOffsets[( int )fl];
					for( /**/; ( fl_64_ -= 1.0F ) >= 0.0F;
						 fl_65_ += width ) {
						drawSpan3( pixels, (int)fl_65_, 0, 0, (int)xx0, (int)x2, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_63_ -= 1.0F ) >= 0.0F;
						 fl_65_ += width ) {
						drawSpan3( pixels, (int)fl_65_, 0, 0, (int)x1, (int)x2, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x1 += x1x0a;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
				else
				{
					float fl = (int)( y2 + 0.5F );
					float fl_66_ = (int)( y1 + 0.5F );
					float fl_67_ = ( int )( y0 + 0.5F );
					float fl_68_ = fl_67_ - fl_66_;
					float fl_69_ = fl_66_ - fl;
					float fl_70_ = rowOffsets[(int)fl];
					for( /**/; ( fl_69_ -= 1.0F ) >= 0.0F;
						 fl_70_ += width ) {
						drawSpan3( pixels, (int)fl_70_, 0, 0, (int)x2, (int)xx0, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						xx0 += x2x1;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
					for( /**/; ( fl_68_ -= 1.0F ) >= 0.0F;
						 fl_70_ += width ) {
						drawSpan3( pixels, (int)fl_70_, 0, 0, (int)x2, (int)x1, zz0, ddzdx, rr0, dddrdx, gg0, dddgdx, bb0, dddbdx );
						x1 += x1x0a;
						x2 += x2x0a;
						zz0 += ddzdy;
						rr0 += dddrdy;
						gg0 += dddgdy;
						bb0 += dddbdy;
					}
				}
			}
		}
	}

}
