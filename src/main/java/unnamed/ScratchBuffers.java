/*
 * One shared sixteen-float array, allocated once when the class loads.
 */
package unnamed;

final class ScratchBuffers {
	// Room for the values one driver query hands back.
	static float[] floats = new float[16];
}
