/*
 * Fetches one uniform type once, when the class loads.
 */
package unnamed;

final class ShaderKeys {
	// The two-float uniform type.
	static Object[] vec2Type = UniformTypes.type(57);
}
