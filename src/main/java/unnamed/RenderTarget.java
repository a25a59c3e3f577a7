package unnamed;

final class RenderTarget extends RenderContext {

    RenderTarget(NativeRenderer nativeRenderer) {
        lastX = 0;
        parent = nativeRenderer;
    }

    @Override
    final void setPrimary(Tickable drawable1) {
        if (secondary != null && drawable1 != null && (secondary.getWidth() != drawable1.getWidth() || secondary.getHeight() != drawable1.getHeight()))
            throw new RuntimeException();
        primary = (NativeSurface) drawable1;
        if (drawable1 != null) {
            lastX = drawable1.getWidth();
            lastY = drawable1.getHeight();
        } else if (secondary == null) {
            lastX = 0;
            lastY = 0;
        }
        if (parent.getCurrentTarget((byte) 93) == this)
            pushIds();
    }

    @Override
    final void reset() {
    }

    @Override
    final boolean pushIds() {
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
    final int getLastX() {
        return lastX;
    }

    @Override
    final int getLastY() {
        return lastY;
    }

    @Override
    final void setSecondary(int i, Refreshable drawable1) {
        if (i != 0)
            throw new RuntimeException();
        if (primary != null && drawable1 != null && (primary.getWidth() != drawable1.getWidth() || primary.getHeight() != drawable1.getHeight()))
            throw new RuntimeException();
        secondary = (NativeGraphics) drawable1;
        if (drawable1 != null) {
            lastX = drawable1.getWidth();
            lastY = drawable1.getHeight();
        } else if (primary == null) {
            lastX = 0;
            lastY = 0;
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
    private int lastX;
    private int lastY;
}
