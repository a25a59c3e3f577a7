package unnamed;

final class ShaderKeys {
	// The two-float uniform type.
	static Object[] vec2Type = NullMarker.type(57);
}
