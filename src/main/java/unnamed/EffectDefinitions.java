/*
 * Keeps definitions in a static array that its caller replaces. The array starts empty, so get
 * throws for any id until it is set.
 */
package unnamed;

// Emitter definitions by id, as the caller has decoded them.
final class EffectDefinitions {
	static Object[][] definitions = new Object[0][];

	static final Object[] get(byte unused, int id) {
		return definitions[id];
	}
}
