/*
 * Abstract node that writes samples into int buffers. render calls renderSamples while rendering
 * is true and otherwise skipSamples with the same length. rendering is volatile, so a change made
 * from another thread is seen here.
 */
package unnamed;

abstract class Renderer extends LinkedNode {
    volatile boolean rendering = true;
    Renderer next3;
    AbstractNode source;
    int position;

    abstract Renderer firstChild();

    abstract Renderer nextChild();

    abstract void renderSamples(int[] buffer, int offset, int length);

    abstract void skipSamples(int count);

    abstract int getChannelCount();

    final void render(int[] buffer, int offset, int length) {
        if (this.rendering) {
            renderSamples(buffer, offset, length);
        } else {
            skipSamples(length);
        }
    }

    /**
     * Default of 255; subclasses may override it.
     */
    int getMaxVolume() {
        return 255;
    }

    protected Renderer() {
    }
}
