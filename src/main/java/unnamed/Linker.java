/*
 * Two unrelated static helpers: a 2D rotation of an effector's force by a yaw, and a text-to-bytes
 * handoff for a device.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

final class Linker {
	// Places an effector at its environment's position and turns its definition's horizontal force by the environment's yaw.
	static final void link(Object[] effector, int unused) {
		Object[] environment = (Object[]) effector[1];
		int[] fields = (int[]) ((Object[]) effector[3])[1];
		// Masked to 0..16383, the index range the trig tables are read over, so any yaw value
		// wraps around.
		int angle = ((int[]) environment[1])[1] & 16383;
		float forceX = fields[4] * -1287935125;
		float forceZ = fields[2] * -633864071;
		// Shares the environment's slot 2 object by reference, not a copy. The force is then
		// turned as x' = x cos + z sin, z' = z cos - x sin, with one angle index for both tables.
		effector[0] = environment[2];
		((float[]) effector[2])[0] = forceX * TrigTables.cosTable[angle] + forceZ * TrigTables.sinTable[angle];
		((float[]) effector[2])[1] = forceZ * TrigTables.cosTable[angle] - forceX * TrigTables.sinTable[angle];
	}

	// The shader's code as the device takes it. No shader compiler runs here: the Direct3D
	// stand-in's device takes the shader's text as its bytecode.
	static final byte[] compile(boolean unused, String source, Object[] device) {
		// The device record is not read; the bytes come from the source alone.
		return source.getBytes(StandardCharsets.UTF_8);
	}
}
