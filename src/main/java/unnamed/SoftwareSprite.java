/*
 * Base for software-drawn sprites: it holds the pixel size and padding, and turns a parallelogram
 * given by three corners into fixed-point stepping state for the subclass span and area routines.
 * drawParallelogram and drawParallelogramMasked both run computeTriangleSetup first. The first
 * then sets the colour and alpha statics and calls drawArea by mode and sub-mode; the second hands
 * the mask's row runs to blitTexture. All stepping and colour state is static, so every instance
 * shares it and one draw must finish before another setup starts. drawTiled repeats draw across an
 * area under a temporarily narrowed clip.
 */
package unnamed;

abstract class SoftwareSprite
    extends Batch
{	
	@Override
	abstract void draw(int x, int y, int mode, int color, int subMode);
	
	@Override
	abstract void drawScaled(int x, int y, int width, int height, int mode, int color, int subMode, int flags);

	@Override
	abstract void drawMasked(int x, int y, Renderable renderable, int offsetX, int offsetY);

	abstract void drawSpanTextured(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, 
			int color, int alpha, boolean wrap);

	abstract void drawSpanAdditive(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, 
			int color, int alpha, boolean wrap);
	
	abstract void drawSpanMasked(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, 
			int color, int alpha, boolean wrap);

	abstract void drawSpanShaded(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, 
			int color, int alpha, boolean wrap);

	abstract void drawSpanMultiply(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, 
			int color, int alpha, boolean wrap);

	abstract void drawSpanOpaque(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, 
			int color, int alpha, boolean wrap);

	abstract void drawSpanAlpha(int destOffset, int count, float scale, int u, int v, int uStep, int vStep, 
			int color, int alpha, boolean wrap);
	
	// Draws the area that drawParallelogram set up, in the mode and sub-mode of the draw.
	abstract void drawArea(int mode, int subMode);

	@Override
	final void setPadding(int left, int top, int right, int bottom)
    {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }
	
	@Override
	final void getPadding(int padding[])
    {
        padding[0] = marginLeft;
        padding[1] = marginTop;
        padding[2] = marginRight;
        padding[3] = marginBottom;
    }
	
	// Sets up the rasterizer state for the parallelogram spanned by three corners,
	// clipped to the drawing area; returns false when nothing is left to draw.
	private final boolean computeTriangleSetup(float x0, float y0, float x1, float y1, float x2, float y2)
    {

    	// The corners span the outer box, padding included, so padding is trimmed off in
    	// proportion to the edge lengths.
    	int outerWidth = marginLeft + width + marginRight;
        int outerHeight = marginTop + height + marginBottom;

        // move the corners inwards by the padding
        if(outerWidth != width || outerHeight != height)
        {
            // These are screen steps per sprite pixel: u runs along corner 0 to 1 over the outer
            // width, and v runs along corner 0 to 2 over the outer height. For example, x1 - x0 =
            // 40 over an outer width of 20 gives 2 units a pixel, so marginLeft 3 moves corner 0
            // by 6.
            float uStepX = (x1 - x0) / outerWidth;
            float uStepY = (y1 - y0) / outerWidth;
            float vStepX = (x2 - x0) / outerHeight;
            float vStepY = (y2 - y0) / outerHeight;
            float topX = marginTop * vStepX;
            float topY = marginTop * vStepY;
            float leftX = marginLeft * uStepX;
            float leftY = marginLeft * uStepY;
            // The right and bottom shifts are negated, which pulls corners 1 and 2 back inward
            // rather than out.
            float rightX = -uStepX * marginRight;
            float rightY = -uStepY * marginRight;
            float bottomX = -vStepX * marginBottom;
            float bottomY = -vStepY * marginBottom;
            x0 += leftX + topX;
            y0 += leftY + topY;
            x1 += rightX + topX;
            y1 += rightY + topY;
            x2 += leftX + bottomX;
            y2 += leftY + bottomY;
        }
        // The fourth corner completes the parallelogram as corner 2 plus (corner 1 - corner 0);
        // the y term is written the other way round but gives the same sum.
        float x3 = x2 + (x1 - x0);
        float y3 = y1 + (y2 - y0);
        float left;
        float right;
        float top;
        float bottom;
        // Builds the bounding box over all four corners before clipping.
        if(x0 < x1)
        {
            left = x0;
            right = x1;
        } else
        {
            left = x1;
            right = x0;
        }
        if(x2 < left)
            left = x2;
        if(x3 < left)
            left = x3;
        if(x2 > right)
            right = x2;
        if(x3 > right)
            right = x3;
        if(y0 < y1)
        {
            top = y0;
            bottom = y1;
        } else
        {
            top = y1;
            bottom = y0;
        }
        if(y2 < top)
            top = y2;
        if(y3 < top)
            top = y3;
        if(y2 > bottom)
            bottom = y2;
        if(y3 > bottom)
            bottom = y3;
        // Clamps the box to the clip edges read from data[1]; drawTiled reads the same left and
        // top edges.
        if(left < ((int[])data[1])[10] * -1373150397)
            left = ((int[])data[1])[10] * -1373150397;
        if(right > ((int[])data[1])[14] * 1064339579)
            right = ((int[])data[1])[14] * 1064339579;
        if(top < ((int[])data[1])[5] * -193801871)
            top = ((int[])data[1])[5] * -193801871;
        if(bottom > ((int[])data[1])[19] * -1437783143)
            bottom = ((int[])data[1])[19] * -1437783143;
        // spanX and spanY are negative sizes (left - right, top - bottom). Zero or a positive
        // value means the clipped box is empty, for example a quad lying wholly left of the clip,
        // so nothing is set up.
        float spanX = left - right;
        if(spanX >= 0.0F)
            return false;
        float spanY = top - bottom;
        if(spanY >= 0.0F)
            return false;
        
        // Index of the box's first pixel in the target: the truncated top times the row stride,
        // plus left.
        rowStride = ((int[])data[1])[6] * 376792191;
        rowOffset = (int)((int)top * rowStride + left);
        // det1 is det0 negated; dividing by them inverts the edge matrix into texture steps per
        // screen pixel, with 12 fraction bits (×4096), scaled by the sprite's pixel size.
        float det0 = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
        float det1 = (x2 - x0) * (y1 - y0) - (y2 - y0) * (x1 - x0);
        dudx = (int)((y2 - y0) * 4096F * width / det0);
        dudy = (int)((y1 - y0) * 4096F * height / det1);
        dvdx = (int)((x2 - x0) * 4096F * width / det1);
        dvdy = (int)((x1 - x0) * 4096F * height / det0);
        // Offset of the box's top-left pixel centre (+8/16, half a pixel) from the parallelogram's
        // centre, in 1/16 pixels.
        startU = (int)((left * 16F + 8F) - ((x0 + x1 + x2 + x3) / 4F) * 16F);
        startV = (int)((top * 16F + 8F) - ((y0 + y1 + y2 + y3) / 4F) * 16F);
        // The texture origin starts at the sprite's centre (half the size with 12 fraction bits;
        // width 32 gives 16 << 12 = 65536), plus the vertical offset's share, where >> 4 removes
        // the 1/16 scale.
        texOffsetU = (width >> 1 << 12) + (startV * dvdx >> 4);
        texOffsetV = (height >> 1 << 12) + (startV * dvdy >> 4);
        // The horizontal offset's share is kept apart in gradU and gradV rather than folded into
        // texOffsetU and texOffsetV.
        gradU = startU * dudx >> 4;
        gradV = startU * dudy >> 4;
        // Integer bounds for the area routines; edgeDx and edgeDy keep the negative sign of spanX
        // and spanY.
        originX = (int)left;
        edgeDx = (int)spanX;
        minY = (int)top;
        edgeDy = (int)spanY;
        return true;
    }
	
	@Override
	final int getWidth()
    {
        return width;
    }
	
	@Override
	final int getHeight()
    {
        return height;
    }
	
	@Override
	final int getOuterWidth()
    {
        return marginLeft + width + marginRight;
    }
	
	@Override
	final int getOuterHeight()
    {
        return marginTop + height + marginBottom;
    }
	
	@Override
	final void drawTiled(int x, int y, int areaWidth, int areaHeight, int mode, int color, int subMode)
    {
        // Refuses to draw while the target reports invalid.
        if(CacheTable.isInvalid(data))
            throw new IllegalStateException();
        // The buffer is made once and reused to hold the saved clip.
        if(tileBuffer == null)
            tileBuffer = new int[4];
        // save the clip, limit it to the area, tile and restore it
        CacheTable.getClip(data, tileBuffer);
        // Keeps the clip's left and top edges but moves its far edges to the area's end, so the
        // last row and column of tiles are cut off there.
        CacheTable.clipTo(data, ((int[])data[1])[10] * -1373150397, ((int[])data[1])[5] * -193801871, x + areaWidth, y + areaHeight);
        int tileWidth = getOuterWidth();
        int tileHeight = getOuterHeight();
        // Ceiling division: an area of 50 with tiles of 16 gives (50 + 15) / 16 = 4 tiles, the
        // last one partly clipped.
        int columns = (areaWidth + tileWidth) - 1;
        columns /= tileWidth;
        int rows = (areaHeight + tileHeight) - 1;
        rows /= tileHeight;
        for(int row = 0; row < rows; row++)
        {
            int offsetY = row * tileHeight;
            for(int column = 0; column < columns; column++)
                draw(x + column * tileWidth, y + offsetY, mode, color, subMode);

        }

        // Restores the saved clip so later draws are not narrowed.
        CacheTable.setClip(data, tileBuffer[0], tileBuffer[1], tileBuffer[2], tileBuffer[3]);
    }
	
	@Override
	final void drawParallelogram(float x0, float y0, float x1, float y1, float x2, float y2, int mode, int color, int subMode, int flags)
    {
        if(CacheTable.isInvalid(data))
            throw new IllegalStateException();
        // Returns without drawing when the clipped box is empty.
        if(!computeTriangleSetup(x0, y0, x1, y1, x2, y2))
            return;
        // The colour and blend values go into statics that the drawArea routines read.
        SoftwareSprite.color = color;
        if(mode != 1)
        {
            // Every mode but 1 takes alpha from the top byte; for example 0x80FF0000 gives alphaA
            // 128 and invAlphaA 128.
            alphaA = color >>> 24;
            invAlphaA = 256 - alphaA;
            if(mode == 0)
            {
                red = (color & 0xff0000) >> 16;
                green = (color & 0xff00) >> 8;
                blue = color & 0xff;
            } else
            if(mode == 2)
            {
                alphaB = color >>> 24;
                invAlpha = 256 - alphaB;
                // Red and blue are scaled together in one multiply and green apart, each masked to
                // drop spill-over bits. With alpha 0, invAlpha is 256 and the colour comes out
                // unchanged.
                blendedColor = ((color & 0xff00ff) * invAlpha & 0xff00ff00 | (color & 0xff00) * invAlpha & 0xff0000) >>> 8;
            }
        }

        // Dispatches by mode, then sub-mode; modes outside 0 to 3 and sub-modes outside 0 to 2
        // draw nothing.
        if(mode == 1)
        {
            if(subMode == 0)
                drawArea(1, 0);
            else
            if(subMode == 1)
                drawArea(1, 1);
            else
            if(subMode == 2)
                drawArea(1, 2);
        } else
        if(mode == 0)
        {
            if(subMode == 0)
                drawArea(0, 0);
            else
            if(subMode == 1)
                drawArea(0, 1);
            else
            if(subMode == 2)
                drawArea(0, 2);
        } else
        if(mode == 3)
        {
            if(subMode == 0)
                drawArea(3, 0);
            else
            if(subMode == 1)
                drawArea(3, 1);
            else
            if(subMode == 2)
                drawArea(3, 2);
        } else
        if(mode == 2)
        {
            if(subMode == 0)
                drawArea(2, 0);
            else
            if(subMode == 1)
                drawArea(2, 1);
            else
            if(subMode == 2)
                drawArea(2, 2);
        }
    }
	
	@Override
	final void drawParallelogramMasked(float x0, float y0, float x1, float y1, float x2, float y2, int mode, Renderable renderable, int offsetX, int offsetY)
    {
        if(CacheTable.isInvalid(data))
            throw new IllegalStateException();
        if(!computeTriangleSetup(x0, y0, x1, y1, x2, y2))
            return;
        SpriteMask sprite;
         sprite = (SpriteMask) renderable;
        Object arrays[] =  sprite != null ? sprite.data : null;
        // Each mask row is one run: rowStarts gives its first column and rowLengths its length.
        int rowStarts[] = (int[])arrays[2];
        int rowLengths[] = (int[])arrays[1];
        // x is the box's left edge shifted by the mask offset; y combines the negated offset with
        // edgeDy and minY.
        blitTexture(rowStarts, rowLengths, originX - offsetX, -offsetY - (edgeDy - minY));
    }
	
	abstract void blitTexture(int rowStarts[], int rowLengths[], int x, int y);
	
	/**
	 * Target record; its [1] int fields hold the clip edges and the row stride, each read with its
	 * own multiplier.
	 */
	Object[] data;
	int width;
	int height;
	/**
	 * Padding around the drawn pixels; getOuterWidth, getOuterHeight and computeTriangleSetup all
	 * add it in.
	 */
	int marginLeft;
	int marginTop;
	int marginRight;
	int marginBottom;
	/**
	 * Colour and alpha values written by drawParallelogram for the area routines.
	 */
	static int alphaA = 0;
	private static int alphaB = 0;
	static int red = 0;
	static int green = 0;
	static int blue = 0;
	static int blendedColor = 0;
	static int invAlphaA = 0;
	private static int invAlpha = 0;
	static int color;
	/**
	 * Texture steps per screen pixel with 12 fraction bits, set by computeTriangleSetup.
	 */
	static int dudx;
	static int dudy;
	static int dvdx;
	static int dvdy;
	static int gradU;
	static int gradV;
	private static int startU;
	private static int startV;
	static int texOffsetU;
	static int texOffsetV;
	private static int originX;
	static int edgeDx;
	private static int minY;
	static int edgeDy;
	static int rowOffset;
	static int rowStride;
	/**
	 * Saved clip for drawTiled, made on first use.
	 */
	private int tileBuffer[];
	
	SoftwareSprite(Object data[], int width, int height)
    {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
