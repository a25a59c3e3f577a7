package unnamed;

final class ShaderTypeE {
	// The float uniform type.
	static Object[] floatType = NullMarker.type(113);
}
