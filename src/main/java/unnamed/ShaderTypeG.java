package unnamed;

final class ShaderTypeG {
	// The two-row (texture) matrix uniform type.
	static Object[] matrixType = NullMarker.type(2);
}
