// Stand-in for the host's Direct3D device binding (jagdx.IDirect3DDevice). There is no driver
// here: each device made gets a handle, keeps the shaders created on it, the shader constants
// set on it (read from native memory, as the driver reads them) and its render states.
package jagdx;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import sun.misc.Unsafe;

public class IDirect3DDevice {
	private static final Map<Long, IDirect3DDevice> devices = new HashMap<>();
	private static final Unsafe memory;

	static {
		try {
			Field field = Unsafe.class.getDeclaredField("theUnsafe");
			field.setAccessible(true);
			memory = (Unsafe) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** The handle the static calls name this device by. */
	public final long handle;
	/** The shaders created, as { "vertex" or "pixel", bytecode }; a shader's handle is its place plus one. */
	public final List<Object[]> shaders = new ArrayList<>();
	/** The constant registers of each shader kind, four floats each. */
	public float[] vertexConstants = new float[0];
	public float[] pixelConstants = new float[0];
	public final Map<Integer, Boolean> renderStates = new HashMap<>();

	public IDirect3DDevice() {
		handle = devices.size() + 1;
		devices.put(handle, this);
	}

	public static long CreateVertexShader(long device, byte[] bytecode) {
		return create(device, "vertex", bytecode);
	}

	public static long CreatePixelShader(long device, byte[] bytecode) {
		return create(device, "pixel", bytecode);
	}

	private static long create(long device, String kind, byte[] bytecode) {
		List<Object[]> shaders = devices.get(device).shaders;
		shaders.add(new Object[] { kind, bytecode.clone() });
		return shaders.size();
	}

	public static int SetVertexShaderConstantF(long device, int start, long address, int count) {
		IDirect3DDevice target = devices.get(device);
		target.vertexConstants = load(target.vertexConstants, start, address, count);
		return 0;
	}

	public static int SetPixelShaderConstantF(long device, int start, long address, int count) {
		IDirect3DDevice target = devices.get(device);
		target.pixelConstants = load(target.pixelConstants, start, address, count);
		return 0;
	}

	/**
	 * Here the registers grow to fit any start and count, and both setters always answer 0.
	 * Direct3D 9's SetVertexShaderConstantF instead fails with D3DERR_INVALIDCALL past the
	 * device's constant register count.
	 */
	private static float[] load(float[] registers, int start, long address, int count) {
		if (registers.length < (start + count) * 4)
			registers = java.util.Arrays.copyOf(registers, (start + count) * 4);
		for (int i = 0; i < count * 4; i++)
			registers[start * 4 + i] = memory.getFloat(address + i * 4L);
		return registers;
	}

	/** Sets a render state to on or off. */
	public static int a(long device, int state, boolean value) {
		devices.get(device).renderStates.put(state, value);
		return 0;
	}
}
