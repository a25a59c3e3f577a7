/*
 * Fills a caller's record in place and returns it; slots 4 and 5 are left as they are, so the
 * record needs at least seven slots.
 */
package unnamed;

final class Decorations {
	// A light that a GL terrain draws over its ground (TerrainMesh.addAll): [0] the light record
	// (see LightRecord), [1] its values, [2] the mesh, [3] the GL renderer's record, [6] its node.
	static final Object[] create(Object[] record, Object[] renderer, boolean unused, Object[] light, int[] values, MeshBufferBase mesh) {
		record[0] = light;
		record[1] = values;
		record[2] = mesh;
		record[3] = renderer;
		// The node wraps the record itself, so a list walk through the node reaches this same
		// record.
		record[6] = new ObjectHolder(record);
		return record;
	}
}
