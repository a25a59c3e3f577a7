/*
 * Fetches one uniform type once, when the class loads.
 */
package unnamed;

final class ShaderTypeI {
	// The four-float uniform type.
	static Object[] vec4Type = UniformTypes.type(5);
}
