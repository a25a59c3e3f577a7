/*
 * Keeps a surface's width and height in fields and passes them to a native call when constructed,
 * with the native handle in nativeid starting at 0. Each tick hands false and that handle to UA
 * through o.
 */
package unnamed;

final class NativeSurface
    implements Tickable, RenderDevice {


    private final native void UA(long id, boolean active);
    private final native void ga(int width, int height);

    @Override
    protected final void finalize() {
        // A zero handle means there is nothing native to hand to NativeBridge, so the release is
        // skipped.
        if(nativeid != 0L) {
            NativeBridge.release(this, (byte) 113);
        }
    }

    @Override
    public final void o(boolean value) {
        UA(nativeid, value);
    }

    @Override
    public final void tick() {
        o(false);
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    NativeSurface(int width, int height) {
        this.height = height;
        this.width = width;
        ga(width, height);
    }

    long nativeid = 0L;
    private int height;
    private int width;
}
