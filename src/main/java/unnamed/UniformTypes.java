/*
 * Builds uniform type records that hold an id in multiplied form, and computes bit lengths.
 */
package unnamed;

final class UniformTypes {
	// The type, and the class, of an array uniform. A type record holds its id at [0][0] ×-2145099217;
	// D3DShaderProgram.link reserves registers by id: 2 for id 2 (the texture matrix), 4 for id 4 (the whole matrix), 1 for
	// 113, 5, 57 and 15 (the float, scalar and vector types; its group has four ids, so vec4 shares 5 with the scalar type).
	static Object[] arrayType = type(0);

	static final Object[] type(int id) {
		return new Object[] { new int[] { id * -2145099217 } };
	}

	// The number of bits value takes.
	static final int shiftFor(int unused, int value) {
		// Bit length: 5 gives 3, 0 gives 0, and any negative value 32.
		return 32 - Integer.numberOfLeadingZeros(value);
	}
}
