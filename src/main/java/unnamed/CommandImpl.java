/*
 * Hands every constructor argument straight to the native init; no Java code here reads or writes
 * nativeid.
 */
package unnamed;

/** The native renderer library's command over a rectangle of a source. */
final class CommandImpl extends CommandCallable {
	long nativeid;

	CommandImpl(NativeRenderer renderer, RenderPass pass, CommandSource source, int x, int y, int width, int height) {
		this.init(renderer, pass, source, x, y, width, height);
	}

	private final native void init(NativeRenderer renderer, RenderPass pass, CommandSource source, int x, int y, int width, int height);
}
