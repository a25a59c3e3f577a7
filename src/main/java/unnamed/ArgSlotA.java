/*
 * Reads a uniform from slot [2] of a shader set record.
 */
package unnamed;

final class ArgSlotA {
	// A uniform of the shader set's first list.
	static final Object[] get(int unused, Object[] set, int index) {
		return (Object[]) ((Object[]) set[2])[index];
	}
}
