package unnamed;

/** Stand-in for the native renderer library's set-up call after its renderer is made; nothing to set up here. */
final class NativeInit {
	static void initialize(boolean first, boolean second, boolean third) {
	}
}
