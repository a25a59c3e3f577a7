/*
 * Fetches one uniform type once, when the class loads.
 */
package unnamed;

final class ShaderTypeO {
	// The other one-value uniform type that setFloat takes.
	static Object[] scalarType = UniformTypes.type(5);
}
