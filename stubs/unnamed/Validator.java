package unnamed;

/**
 * Stand-in for the host's check that a native library can be used before a renderer starts on it:
 * true only when the named library loads.
 */
final class Validator {
	static boolean check(String library, int guard) {
		try {
			System.loadLibrary(library);
			return true;
		} catch (UnsatisfiedLinkError | RuntimeException e) {
			return false;
		}
	}
}
