/*
 * Defines an abstract shader program. It keeps the program's name and its vertex and pixel
 * sources. It declares setters that push float, vector, array and matrix values either through a
 * uniform record or straight to a packed location. Subclasses supply the upload, binding and link
 * steps. The only concrete logic picks a matrix setter from the uniform's type.
 */
package unnamed;

// A shader program and its constants, as the renderers' shader sets hold them (D3DShaderProgram
// for Direct3D). A uniform is a record: [0] int fields ([0] an array's length ×-933038283),
// [1] its name, [2] its shader set, [3] its type, [4] an array's element type, [5] its class
// (UniformTypes.arrayType for arrays), [6] and [7] its pixel and vertex register in each program
// of the set, -1 where the program's shader does not use it. Location arguments hold the shader
// kind (0 vertex, 1 pixel) in the high 16 bits and the register in the low.
abstract class ShaderProgram {
	String name;
	String vertexSource;
	String pixelSource;

	abstract void setFloat(Object[] uniform, float value);

	abstract void setVec2(Object[] uniform, float x, float y);

	abstract void setVec3(Object[] uniform, float x, float y, float z);

	abstract void setVec4(Object[] uniform, float x, float y, float z, float w);

	abstract void setFloats(Object[] uniform, float[] values, int count);

	abstract void setMatrix3(Object[] uniform, Matrix4 matrix);

	abstract void setMatrix4(Object[] uniform, Matrix4 matrix);

	/**
	 * The location packs the kind and the register, so pixel register 3 is (1 << 16) | 3, or
	 * 0x10003.
	 */
	abstract void setVec3At(int location, float x, float y, float z);

	abstract void setVec4At(int location, float x, float y, float z, float w);

	abstract void setFloatsAt(int location, float[] values, int count);

	abstract void loadMatrix3At(int location, Matrix4 matrix);

	abstract void loadMatrix3x4At(int location, Matrix4 matrix);

	abstract void loadMatrix4At(int location, Matrix4 matrix);

	abstract void bindUniforms(Object[] uniform, int index, Object[] values);

	abstract void bindRange(int first, int index, Object[] values);

	abstract boolean link();

	// Sets a matrix uniform: the two-row texture matrix or a whole one, as its type says.
	final void apply(Object[] uniform, Matrix4 matrix) {
		// Compares by reference against the shared two-row type; any other type, the four-row one
		// included, takes the whole-matrix path.
		if (ArgAccessor.getType(uniform, 0) == ShaderTypeG.matrixType) {
			setMatrix3(uniform, matrix);
		} else {
			setMatrix4(uniform, matrix);
		}
	}
}
