/*
 * Holds one static int that callers set before SafeCall.guardedStore runs.
 */
package unnamed;

final class Config {
	// The value SafeCall.guardedStore pushes, stored ×-635387517 and read ×-912960213.
	static int storedValue;
}
