/*
 * Reads a uniform from slot [3] of a shader set record.
 */
package unnamed;

final class ArgSlotB {
	// A uniform of the shader set's second list.
	static final Object[] get(byte unused, int index, Object[] set) {
		return (Object[]) ((Object[]) set[3])[index];
	}
}
