/*
 * Render target that holds a primary NativeSurface and a single secondary NativeGraphics for a
 * NativeRenderer, and keeps the two the same size. Each setter checks the new attachment against
 * the other one and updates the cached width and height. If the parent reports this object as its
 * current target, the setter then resends both native ids through pushIds.
 */
package unnamed;

final class RenderTarget extends RenderContext {

    RenderTarget(NativeRenderer nativeRenderer) {
        width = 0;
        parent = nativeRenderer;
    }

    @Override
    final void setPrimary(Tickable surface) {
        // A surface whose size differs from an attached secondary is rejected: with a 640x480
        // secondary, a 320x240 surface throws. A null surface skips the check.
        if (secondary != null && surface != null && (secondary.getWidth() != surface.getWidth() || secondary.getHeight() != surface.getHeight()))
            throw new RuntimeException();
        primary = (NativeSurface) surface;
        if (surface != null) {
            width = surface.getWidth();
            height = surface.getHeight();
        } else if (secondary == null) {
            width = 0;
            height = 0;
        }
        if (parent.getCurrentTarget((byte) 93) == this)
            pushIds();
    }

    @Override
    final void reset() {
    }

    @Override
    final boolean pushIds() {
        // A missing attachment is sent as id 0, and the secondary's id goes first.
        parent.da(secondary == null ?
                0L : secondary.nativeid, primary == null ?
                0L : primary.nativeid);
        return true;
    }

    @Override
    final boolean isEnabled() {
        return true;
    }

    @Override
    final int getWidth() {
        return width;
    }

    @Override
    final int getHeight() {
        return height;
    }

    @Override
    final void setSecondary(int index, Refreshable image) {
        // Only attachment index 0 exists.
        if (index != 0)
            throw new RuntimeException();
        if (primary != null && image != null && (primary.getWidth() != image.getWidth() || primary.getHeight() != image.getHeight()))
            throw new RuntimeException();
        secondary = (NativeGraphics) image;
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        } else if (primary == null) {
            width = 0;
            height = 0;
        }
        if (parent.getCurrentTarget((byte) 72) == this)
            pushIds();
    }

    @Override
    final boolean isActive() {
        return true;
    }

    private NativeSurface primary;
    private NativeGraphics secondary;
    private NativeRenderer parent;
    private int width;
    private int height;
}
