/*
 * Fetches one uniform type once, when the class loads.
 */
package unnamed;

final class ShaderTypeD {
	// The three-float uniform type.
	static Object[] vec3Type = UniformTypes.type(15);
}
