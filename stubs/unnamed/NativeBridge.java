package unnamed;

/**
 * Stand-in for the native renderer library's entry points that the Java side calls directly. The
 * library cannot load here: init, sync and shutdown have nothing to do, and release and destroy
 * have no peer to free (an object's nativeid stays 0 without the library).
 */
final class NativeBridge {
	static void init(int flags) {
	}

	static void sync(boolean wait) {
	}

	static void shutdown(int guard) {
	}

	static void release(Object peer, byte guard) {
	}

	static void destroy(Object peer, byte guard) {
	}
}
