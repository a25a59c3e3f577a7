/*
 * Fills both tables once at class load, sampling a full turn in 16384 steps.
 */
package unnamed;

// Sine and cosine tables indexed by a 14-bit angle.
final class TrigTables {
	static float[] cosTable;

	static float[] sinTable;

	static {
		sinTable = new float[16384];
		cosTable = new float[16384];
		// 16384 steps over a full turn
		double step = 0.0003834951969714103;
		for (int i = 0; i < 16384; i++) {
			// Index 4096 is a quarter turn, where sin is 1 and cos is 0.
			sinTable[i] = (float) Math.sin(step * i);
			cosTable[i] = (float) Math.cos(step * i);
		}
	}
}
