/*
 * Fetches one uniform type once, when the class loads.
 */
package unnamed;

final class ShaderTypeEb {
	// The whole (four-row) matrix uniform type.
	static Object[] matrix4Type = UniformTypes.type(4);
}
