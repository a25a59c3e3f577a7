/*
 * Keeps shader constants for a Direct3D program in two float arrays, index 0 for the vertex stage
 * and 1 for the pixel stage, with four floats per register. The constructor compiles whichever
 * sources are present. link creates the device shaders and sizes both arrays from the register
 * ranges of the uniforms in set. Each setter writes into an array and marks that stage dirty.
 * uploadConstants then pushes the dirty arrays to the device and clears the flags. The setters
 * index the arrays that link allocates, so link must succeed first.
 */
package unnamed;

import jagdx.IDirect3DDevice;

import sun.misc.Unsafe;

final class D3DShaderProgram extends ShaderProgram {
	/**
	 * Copies count floats starting at register slot of the pixel stage. For example, slot 3 starts
	 * at float 12.
	 */
	private final void copyFloatsToPixel(int slot, float[] values,
			int count) {
		FloatArrays.copy(values, 0, this.constants[1],
				slot * 4, count);
		this.dirty[1] = true;
	}

	@Override
	final void setVec2(Object[] uniform, float x, float y) {
		// Each uniform gives a register index per stage, and a negative index means that stage
		// does not use it. The type check runs before any write, so a mismatched uniform changes
		// neither array.
		int i = ArgReader.getVertexIndex(uniform, (byte) 67);
		int j = ArgReaderAlt.getPixelIndex(uniform, true);
		if (ArgAccessor.getType(uniform, -120) != ShaderKeys.vec2Type)
			throw new DecodeException(uniform, "");
		if (i >= 0) {
			this.constants[0][i * 4 + 0] = x;
			this.constants[0][i * 4 + 1] = y;
			this.dirty[0] = true;
		}
		if (j >= 0) {
			this.constants[1][j * 4 + 0] = x;
			this.constants[1][j * 4 + 1] = y;
			this.dirty[1] = true;
		}
	}

	@Override
	final void setVec4At(int param, float x, float y, float z, float w) {
		// The location packs the stage in the high 16 bits and the register in the low 16 bits.
		// For example, 0x10003 writes pixel floats 12 to 15.
		final int stage = param >> 16;
		final int offset = (param & 0xffff) * 4;
		constants[stage][offset] = x;
		constants[stage][offset + 1] = y;
		constants[stage][offset + 2] = z;
		constants[stage][offset + 3] = w;
		dirty[stage] = true;
	}

	@Override
	final void setFloat(Object[] uniform, float value) {
		int i = ArgReader.getVertexIndex(uniform, (byte) 67);
		int j = ArgReaderAlt.getPixelIndex(uniform, true);
		// A float value is accepted for either of two uniform types; any other type throws.
		if (ArgAccessor.getType(uniform, -101) != ShaderTypeE.floatType) {
			if (ArgAccessor.getType(uniform, -98) != ShaderTypeO.scalarType)
				throw new DecodeException(uniform, "");
		}
		if (i >= 0) {
			this.constants[0][i * 4] = value;
			this.dirty[0] = true;
		}
		if (j >= 0) {
			this.constants[1][j * 4] = value;
			this.dirty[1] = true;
		}
	}

	@Override
	final void bindUniforms(Object[] uniform, int index,
			Object[] values) {
		ArrayFiller.fill(this.context, true,
				index);
		ArrayBinder.bind((byte) -29, this.context, values);
	}

	/**
	 * source[3] is the name, source[2] the vertex source and source[0] the pixel source. A null
	 * source leaves its bytecode null, so link creates no shader for that stage.
	 */
	private D3DShaderProgram(Object[] context,
			Object[] source) {
		this.constants = new float[2][];
		this.dirty = new boolean[2];
		this.name = ((String) source[3]);
		if (source[2] != null) {
			this.vertexSource = ((String) source[2]);
			this.vertexBytecode = Linker.compile(true,
					this.vertexSource, context);
		}
		if (source[0] != null) {
			this.pixelSource = ((String) source[0]);
			this.pixelBytecode = Linker.compile(true,
					this.pixelSource, context);
		}
	}

	@Override
	final void loadMatrix4At(int location, Matrix4 matrix) {
		// Copies eight floats, two registers, taken from toTwoRows.
		int i = location >> 16;
		System.arraycopy(matrix.toTwoRows(scratchMatrix), 0,
				this.constants[i], (location & 0xFFFF) * 4, 8);
		this.dirty[i] = true;
	}

	/**
	 * For each dirty stage, writes every float into native memory at consecutive 4-byte offsets
	 * through the Unsafe in context[66]. It then hands that address and the register count (floats
	 * / 4) to the matching SetShaderConstantF call. A stage whose flag is clear is skipped.
	 */
	final void uploadConstants() {
		int i;
		if (this.dirty[0]) {
			for (i = 0; i < this.constants[0].length; i++)
				((Unsafe) this.context[66]).putFloat((((long[]) this.context[18])[0]
						* 2470405268063404021L)
						+ (i * 4), this.constants[0][i]);
			IDirect3DDevice.SetVertexShaderConstantF((((long[]) this.context[18])[3]
					* 3617254368485969139L), 0,
					((long[]) this.context[18])[0] * 2470405268063404021L,
					this.constants[0].length / 4);
			// Clearing the flag means an unchanged stage is not uploaded again until a setter
			// marks it.
			this.dirty[0] = false;
		}
		if (this.dirty[1]) {
			for (i = 0; i < this.constants[1].length; i++)
				((Unsafe) this.context[66]).putFloat((((long[]) this.context[18])[0]
						* 2470405268063404021L)
						+ (i * 4), this.constants[1][i]);
			IDirect3DDevice.SetPixelShaderConstantF((((long[]) this.context[18])[3]
					* 3617254368485969139L), 0,
					((long[]) this.context[18])[0] * 2470405268063404021L,
					this.constants[1].length / 4);
			this.dirty[1] = false;
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		// Releases the device shaders when the object is finalized.
		releaseShaders();
		super.finalize();
	}

	@Override
	final void setVec3At(int location, float x, float y,
			float z) {
		int i = location >> 16;
		int j = (location & 0xFFFF) * 4;
		this.constants[i][j] = x;
		this.constants[i][(j + 1)] = y;
		this.constants[i][(j + 2)] = z;
		this.dirty[i] = true;
	}

	@Override
	final void setFloats(Object[] uniform, float[] values,
			int count) {
		// Array uniforms copy count floats into each stage that uses them.
		int i = ArgReader.getVertexIndex(uniform, (byte) 67);
		int j = ArgReaderAlt.getPixelIndex(uniform, true);
		if (ArgAccessor.getType(uniform, -116) != UniformTypes.arrayType)
			throw new DecodeException(uniform, "");
		if (i >= 0)
			copyFloatsToVertex(i, values, count);
		if (j >= 0)
			copyFloatsToPixel(j, values, count);
	}

	@Override
	final void setVec3(Object[] uniform, float x, float y, float z) {
		final int vertexSlot = ArgReader.getVertexIndex(uniform, (byte) 67);
		final int pixelSlot = ArgReaderAlt.getPixelIndex(uniform, true);
		if (ArgAccessor.getType(uniform, -101) != ShaderTypeD.vec3Type) {
			throw new DecodeException(uniform, "");
		}
		if (vertexSlot >= 0) {
			final int offset = vertexSlot * 4;
			constants[0][offset + 0] = x;
			constants[0][offset + 1] = y;
			constants[0][offset + 2] = z;
			dirty[0] = true;
		}
		if (pixelSlot >= 0) {
			final int offset = pixelSlot * 4;
			constants[1][offset + 0] = x;
			constants[1][offset + 1] = y;
			constants[1][offset + 2] = z;
			dirty[1] = true;
		}
	}

	@Override
	final void setMatrix3(Object[] uniform, Matrix4 matrix) {
		int i = ArgReader.getVertexIndex(uniform, (byte) 67);
		int j = ArgReaderAlt.getPixelIndex(uniform, true);
		// Uses the eight floats from toTwoRows, as loadMatrix4At does; the scratch matrix is
		// refilled for each stage.
		if (ArgAccessor.getType(uniform, -113) != ShaderTypeG.matrixType)
			throw new DecodeException(uniform, "");
		if (i >= 0)
			copyFloatsToVertex(i, matrix.toTwoRows(scratchMatrix), 8);
		if (j >= 0)
			copyFloatsToPixel(j, matrix.toTwoRows(scratchMatrix), 8);
	}

	/**
	 * Releases each nonzero handle and zeroes it, so repeated calls do not release a handle twice.
	 */
	private final void releaseShaders() {
		if (this.vertexHandle != 0L) {
			ShaderReleaser.release(this.context, (byte) -43,
					this.vertexHandle);
			this.vertexHandle = 0L;
		}
		if (this.pixelHandle != 0L) {
			ShaderReleaser.release(this.context, (byte) -43,
					this.pixelHandle);
			this.pixelHandle = 0L;
		}
	}

	@Override
	final void loadMatrix3At(int location, Matrix4 matrix) {
		int i = location >> 16;
		// Copies sixteen floats, four registers.
		System.arraycopy(matrix.toArray(scratchMatrix), 0,
				this.constants[i], (location & 0xFFFF) * 4, 16);
		this.dirty[i] = true;
	}

	@Override
	final void setVec4(Object[] uniform, float x,
			float y, float z, float w) {
		int i = ArgReader.getVertexIndex(uniform, (byte) 67);
		int j = ArgReaderAlt.getPixelIndex(uniform, true);
		if (ArgAccessor.getType(uniform, -102) != ShaderTypeI.vec4Type)
			throw new DecodeException(uniform, "");
		if (i >= 0) {
			this.constants[0][i * 4 + 0] = x;
			this.constants[0][i * 4 + 1] = y;
			this.constants[0][i * 4 + 2] = z;
			this.constants[0][i * 4 + 3] = w;
			this.dirty[0] = true;
		}
		if (j >= 0) {
			this.constants[1][j * 4 + 0] = x;
			this.constants[1][j * 4 + 1] = y;
			this.constants[1][j * 4 + 2] = z;
			this.constants[1][j * 4 + 3] = w;
			this.dirty[1] = true;
		}
	}

	private final void copyFloatsToVertex(int slot, float[] values,
			int count) {
		FloatArrays.copy(values, 0, this.constants[0],
				slot * 4, count);
		this.dirty[0] = true;
	}

	D3DShaderProgram(Object[] context,
			Object[] set, Object[] source) {
		// The private constructor compiles with the context it is given; this one also keeps that
		// context and the uniform set for link and the upload calls.
		this(context, source);
		this.context = context;
		this.set = set;
	}

	@Override
	final void loadMatrix3x4At(int location, Matrix4 matrix) {
		int i = location >> 16;
		// Copies twelve floats, three registers.
		System.arraycopy(matrix.toArray(scratchMatrix), 0,
				this.constants[i], (location & 0xFFFF) * 4, 12);
		this.dirty[i] = true;
	}

	/**
	 * @return whether the linking succeeded
	 */
	@Override
	final boolean link() {
		// Linking happens once; later calls return true without recreating shaders.
		if (this.linked) {
			return true;
		}
		this.vertexHandle = this.vertexBytecode == null ? 0L
				: IDirect3DDevice
						.CreateVertexShader((((long[]) this.context[18])[3] * 3617254368485969139L),
								this.vertexBytecode);
		this.pixelHandle = this.pixelBytecode == null ? 0L
				: IDirect3DDevice
						.CreatePixelShader((((long[]) this.context[18])[3] * 3617254368485969139L),
								this.pixelBytecode);
		// If neither shader could be created, linked stays false, so a later call tries again.
		if ((this.vertexHandle == 0L) && (this.pixelHandle == 0L))
			return false;
		// programIndex is this program's position in set, or -1 if it is absent; it is assigned to
		// every uniform in both lists.
		int programIndex = -1;
		for (int j = 0; j < ProgramTable.count(this.set, (byte) -17); j++) {
			if (ShaderLookup.get(j, this.set, 15) == this) {
				programIndex = j;
				break;
			}
		}
		int firstCount = 1424919837 * ((int[]) this.set[1])[2];
		int secondCount = -1914542221 * ((int[]) this.set[1])[1];
		int n;
		for (n = 0; n < firstCount; n++)
			ChunkWriter.assign(-24413, ArgSlotA
					.get(-114, this.set, n), programIndex);
		for (n = 0; n < secondCount; n++)
			ChunkWriter.assign(-24413, ArgSlotB
					.get((byte) -117, n, this.set), programIndex);
		int vertexSize = 0;
		int pixelSize = 0;
		// slot picks which column of each uniform's per-program register tables (uniform[6] and
		// uniform[7]) applies to this program.
		int slot = ShaderIndexFinder.find((byte) 123,
				this.set, this);
		for (int u = 0; u < firstCount + secondCount; u++) {
			Object[] uniform;
			if (u < firstCount)
				uniform = ArgSlotA
						.get(-102, this.set, u);
			else
				uniform = ArgSlotB.get((byte) -117, u - firstCount,
						this.set);
			Object[] type = ArgAccessor
					.getType(uniform, -127);
			int components = 1;
			// arrays take the element type and multiply by their length
			if (type == UniformTypes.arrayType) {
				type = (Object[]) uniform[4];
				if (uniform[5] == UniformTypes.arrayType)
					components = ((int[]) uniform[0])[0]
							* -771824867;
				else
					throw new DecodeException(uniform, uniform[5]
							.toString().toLowerCase());
			}
			// The four type-id groups span 2, 3, 4 or 1 registers per element. Any other id counts
			// as zero.
			int typeId = ((int[]) type[0])[0] * 1947870415;
			if ((typeId == 84) || (typeId == 2) || (typeId == 41) || (typeId == 3))
				components *= 2;
			else if ((typeId == 65) || (typeId == 6) || (typeId == 62) || (typeId == 106))
				components *= 3;
			else if ((typeId == 53) || (typeId == 4) || (typeId == 39) || (typeId == 58))
				components *= 4;
			else if ((typeId != 113) && (typeId != 5) && (typeId != 57) && (typeId != 15))
				components = 0;
			// Each stage's size is the largest start plus span. For example, a uniform at vertex
			// register 5 spanning 4 registers makes vertexSize at least 9, which gives 36 floats.
			if (((int[]) uniform[7])[slot] >= 0) {
				int end = ((int[]) uniform[7])[slot]
						+ components;
				if (vertexSize < end)
					vertexSize = end;
			}
			if (((int[]) uniform[6])[slot] >= 0) {
				int end = ((int[]) uniform[6])[slot]
						+ components;
				if (pixelSize < end)
					pixelSize = end;
			}
		}
		this.constants[0] = new float[vertexSize * 4];
		this.constants[1] = new float[pixelSize * 4];
		this.linked = true;
		return true;
	}

	@Override
	final void setMatrix4(Object[] uniform, Matrix4 matrix) {
		int i = ArgReader.getVertexIndex(uniform, (byte) 67);
		int j = ArgReaderAlt.getPixelIndex(uniform, true);
		if (ArgAccessor.getType(uniform, -112) != ShaderTypeEb.matrix4Type)
			throw new DecodeException(uniform, "");
		if (i >= 0)
			copyFloatsToVertex(i, matrix.toArray(scratchMatrix), 16);
		if (j >= 0)
			copyFloatsToPixel(j, matrix.toArray(scratchMatrix), 16);
	}

	@Override
	final void setFloatsAt(int location, float[] values,
			int count) {
		int i = location >> 16;
		// Copies count raw floats to the packed location, with no uniform type check.
		System.arraycopy(values, 0,
				this.constants[i], (location & 0xFFFF) * 4, count);
		this.dirty[i] = true;
	}

	@Override
	final void bindRange(int first, int index, Object[] values) {
		// first is not used; this delegates like bindUniforms, with a different code byte.
		ArrayFiller.fill(this.context, true, index);
		ArrayBinder.bind((byte) -94, context, values);
	}

	/**
	 * Constant data for direct3d stored as float[] in each kind of shader.
	 */
	private float[][] constants;

	/**
	 * Uniform table searched and read during link.
	 */
	private Object[] set;

	/**
	 * Device context: entries 18 and 66 supply the native buffer address, the device and the
	 * Unsafe used for uploads.
	 */
	private Object[] context;

	private byte[] vertexBytecode;

	private byte[] pixelBytecode;

	/**
	 * What constants of each shader type have been changed
	 */
	private boolean[] dirty;

	/**
	 * The vertex shader handle
	 */
	long vertexHandle;

	/**
	 * The pixel shader handle
	 */
	long pixelHandle;

	/**
	 * Shared by all instances as the output buffer of the matrix conversions.
	 */
	private static float[] scratchMatrix = new float[16];

	/**
	 * Has this program been linked yet
	 */
	private boolean linked = false;
}
