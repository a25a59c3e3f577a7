/*
 * Batch implementation whose queries and drawing are all forwarded to native methods, each given
 * the nativeid handle. Each constructor picks one native initialiser (ca, m, R or OA) and passes
 * it the renderer plus either pixel data or a size. No Java code here assigns nativeid; finalize
 * hands the object to NativeBridge.release while it is non-zero. Masked draws cast the mask to
 * NativeBuffer2 and pass that object's handle instead of the object.
 */
package unnamed;

final class NativeGraphics extends Batch implements RenderDevice, Refreshable {
    /**
     * Handle passed to every native call; zero makes finalize skip the release.
     */
    long nativeid;
    /**
     * When true, getRefreshable returns this object and pa receives true as its last argument.
     */
    private boolean ownsBuffer;

    @Override
    protected final void finalize() {
        if (this.nativeid != 0) {
            NativeBridge.release(this, (byte) 114);
        }
    }

    @Override
    public final int getWidth() {
        return t(this.nativeid);
    }

    @Override
    public final int getHeight() {
        return g(this.nativeid);
    }

    /**
     * Outer and inner sizes come from the same native calls, so this class has no separate border.
     */
    @Override
    final int getOuterWidth() {
        return t(this.nativeid);
    }

    @Override
    final int getOuterHeight() {
        return g(this.nativeid);
    }

    @Override
    public final void refresh() {
    }

    @Override
    final int getStride() {
        return F(this.nativeid);
    }

    /**
     * Initialises through ca from a pixel array plus two byte arrays; ownsBuffer stays false.
     */
    NativeGraphics(NativeRenderer source, int[] pixels, byte[] data1, byte[] data2, int w, int h, int flag, int extra) {
        this.ownsBuffer = false;
        ca(source, pixels, data1, data2, w, h, flag, extra);
    }

    /**
     * Initialises through m from a rectangle and the append flag, with no pixel array of its own.
     */
    NativeGraphics(NativeRenderer source, int x, int y, int w, int h, boolean append) {
        this.ownsBuffer = false;
        m(source, x, y, w, h, append);
    }

    /**
     * Initialises through R from an existing pixel array, using offset and scanline to locate the
     * image inside it.
     */
    NativeGraphics(NativeRenderer source, int[] pixels, int offset, int scanline, int w, int h, boolean flag) {
        this.ownsBuffer = false;
        R(source, pixels, offset, scanline, w, h, flag);
    }

    /**
     * Only this constructor can leave ownsBuffer true, so only objects built from a bare size hand
     * themselves out through getRefreshable.
     */
    NativeGraphics(NativeRenderer source, int w, int h, boolean ownsBuffer) {
        this.ownsBuffer = false;
        this.ownsBuffer = ownsBuffer;
        OA(source, w, h);
    }

    private final native int t(long nativeId);

    private final native int F(long nativeId);

    @Override
    final int getFormat() {
        return ka(this.nativeid);
    }

    private final native int ka(long nativeId);

    private final native int g(long nativeId);

    private final native void OA(NativeRenderer renderer, int w, int h);

    private final native void R(NativeRenderer renderer, int[] pixels, int offset, int scanline, int w, int h, boolean flag);

    private final native void m(NativeRenderer renderer, int x, int y, int w, int h, boolean flag);

    private final native void ca(NativeRenderer renderer, int[] pixels, byte[] data1, byte[] data2, int w, int h, int flag, int extra);

    @Override
    final void drawParallelogram(float x1, float y1, float x2, float y2, float x3, float y3, int color, int blendMode, int alpha, int flags) {
        HA(this.nativeid, x1, y1, x2, y2, x3, y3, color, blendMode, alpha, flags);
    }

    private final native void HA(long nativeId, float x1, float y1, float x2, float y2, float x3, float y3, int color, int blendMode, int alpha, int flags);

    @Override
    final Refreshable getRefreshable() {
        // Callers get null for any object not built by the size-only constructor.
        return this.ownsBuffer ? this : null;
    }

    @Override
    final void drawMasked(int x, int y, Renderable mask, int maskX, int maskY) {
        // The cast throws ClassCastException for any other Renderable type.
        L(this.nativeid, x, y, ((NativeBuffer2) mask).nativeid, maskX, maskY);
    }

    @Override
    final void drawParallelogramMasked(float x1, float y1, float x2, float y2, float x3, float y3, int color, Renderable mask, int maskX, int maskY) {
        // Unlike drawMasked, this also passes ownsBuffer to the native side.
        pa(this.nativeid, x1, y1, x2, y2, x3, y3, color, ((NativeBuffer2) mask).nativeid, maskX, maskY, this.ownsBuffer);
    }

    @Override
    final void drawRect(int x, int y, int width, int height, int color, int mode) {
        B(this.nativeid, x, y, width, height, color, mode);
    }

    @Override
    final void draw(int red, int green, int blue, int alpha, int colorIndex) {
        f(this.nativeid, red, green, blue, alpha, colorIndex);
    }

    @Override
    final void drawTiled(int x, int y, int x2, int y2, int targetX, int targetY, int color) {
        ia(this.nativeid, x, y, x2, y2, targetX, targetY, color);
    }

    @Override
    final void drawScaled(int targetWidth, int smoothingMode, int extra, int x1, int y1, int x2, int y2, int index) {
        b(this.nativeid, targetWidth, smoothingMode, extra, x1, y1, x2, y2, index);
    }

    @Override
    final void setPadding(int x, int y, int width, int height) {
        E(this.nativeid, x, y, width, height);
    }

    private final native void E(long nativeId, int x, int y, int width, int height);

    @Override
    final void setLayer(int targetFps, int targetHeight, int skipTicks) {
        q(this.nativeid, targetFps, targetHeight, skipTicks);
    }

    private final native void q(long nativeId, int targetFps, int targetHeight, int idx);

    @Override
    final void getPadding(int[] buffer) {
        // The caller's array is handed straight to XA; nothing is returned on the Java side.
        XA(this.nativeid, buffer);
    }

    private final native void XA(long nativeId, int[] buffer);

    private final native void pa(long nativeId, float x1, float y1, float x2, float y2, float x3, float y3, int color, long maskId, int maskX, int maskY, boolean ownsBuffer);

    private final native void L(long nativeId, int x, int y, long maskId, int maskX, int maskY);

    private final native void ia(long nativeId, int x, int y, int x2, int y2, int targetX, int targetY, int color);

    private final native void B(long nativeId, int x, int y, int width, int height, int color, int mode);

    private final native void f(long nativeId, int red, int green, int blue, int alpha, int colorIndex);

    private final native void b(long nativeId, int targetWidth, int smoothingMode, int extra, int x1, int y1, int x2, int y2, int index);

    @Override
    public final void o(boolean visible) {
        // Forwards the flag unchanged to la.
        la(this.nativeid, visible);
    }

    private final native void la(long nativeId, boolean visible);
}
