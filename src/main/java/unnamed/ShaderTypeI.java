package unnamed;

final class ShaderTypeI {
	// The four-float uniform type.
	static Object[] vec4Type = NullMarker.type(5);
}
