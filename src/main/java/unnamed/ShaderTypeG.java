/*
 * Fetches one uniform type once, when the class loads.
 */
package unnamed;

final class ShaderTypeG {
	// The two-row (texture) matrix uniform type.
	static Object[] matrixType = UniformTypes.type(2);
}
