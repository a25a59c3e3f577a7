/*
 * Wraps a native per-thread command context. The constructor runs native init, and
 * bindToCurrentThread records the caller and attaches the context. The remaining native methods
 * issue dispatches, vertex batches, and terrain region and tile updates through it.
 */
package unnamed;

/**
 * One thread's command context in the native renderer library (NativeRenderer.currentWorker):
 * the draws and terrain updates a thread issues go through it.
 */
final class RenderWorker {
	long nativeid;
	/** The thread this context serves. */
	Thread thread;

	RenderWorker(NativeRenderer renderer, int bufferSize, int capacity) {
		this.init(renderer, bufferSize, capacity);
	}

	/** Gives this context to the calling thread. */
	final void bindToCurrentThread() {
		// thread is set before attach, so it already names the caller if the native attach throws.
		this.thread = Thread.currentThread();
		this.attach();
	}

	private final native void init(NativeRenderer renderer, int bufferSize, int capacity);

	private final native void attach();

	final native void dispatch(NativeRenderer renderer, int type, int x, int y, int z, int width, int height, int colour);

	final native void drawVertices(NativeRenderer renderer, int[] entries, int[] ticks, int[] xs, short[] counts, int count);

	final native void renderRegion(NativeRenderer2 mesh, int x, int y, int scale, int minX, int minZ, int maxX, int maxZ, boolean[][] visible);

	final native void updateTile(NativeRenderer2 mesh, int x, int y);
}
