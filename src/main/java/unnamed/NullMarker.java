package unnamed;

final class NullMarker {
	// The type, and the class, of an array uniform. A type record holds its id at [0][0] ×-2145099217;
	// D3DShaderProgram.link reserves registers by id: 2 for ids 84 and 2, 3 for 65, 4 for 53 and 4, 1 for 113 and 5.
	static Object[] arrayType = type(0);

	static final Object[] type(int id) {
		return new Object[] { new int[] { id * -2145099217 } };
	}

	// The number of bits value takes.
	static final int shiftFor(int unused, int value) {
		return 32 - Integer.numberOfLeadingZeros(value);
	}
}
