package unnamed;

/** Stand-in for the native renderer library's clean-up call before it shuts down; nothing to clean here. */
final class NativeCleanup {
	static void cleanup(boolean first, boolean second, int guard) {
	}
}
