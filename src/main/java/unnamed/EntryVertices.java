/*
 * Keeps each vertex's light, lighting factor and colour in the mesh's shared vertexColours, three
 * ints a vertex. It writes the vertex's colour bytes into an entry from those values, so another
 * entry can later be coloured from the same vertex.
 */
package unnamed;

final class EntryVertices {
	// Sets a vertex's colour in an entry (see EntryBuffers), clear until VertexOwners gives it to
	// the entry, and keeps what it was made of for the entry that is given the vertex later.
	static final void add(int light, float factor, Object[] entry, int colour, byte unused, int vertex) {
		MeshBufferBase mesh = (MeshBufferBase) entry[2];
		// Grows to twice what the vertex needs: vertex 10 needs 33 ints and gets 66, so rising
		// vertex numbers seldom copy.
		if (mesh.vertexColours.length < vertex * 3 + 3) {
			mesh.vertexColours = java.util.Arrays.copyOf(mesh.vertexColours, vertex * 6 + 6);
		}
		mesh.vertexColours[vertex * 3] = light;
		// The float is kept as its bit pattern in the int array and read back with intBitsToFloat
		// in colour.
		mesh.vertexColours[vertex * 3 + 1] = Float.floatToIntBits(factor);
		mesh.vertexColours[vertex * 3 + 2] = colour;
		colour(entry, vertex);
		((byte[]) entry[3])[vertex * 4 + 3] = 0;
	}

	// An untextured entry takes the vertex's colour, a textured one a grey of its light (74 gives
	// 148); either is scaled by the baked lighting factor and kept within 0 to 255.
	static final void colour(Object[] entry, int vertex) {
		int[] sources = ((MeshBufferBase) entry[2]).vertexColours;
		int light = sources[vertex * 3];
		float factor = Float.intBitsToFloat(sources[vertex * 3 + 1]);
		// Multiplying by 0x10101 copies one byte into all three channels: light 74 gives 148, the
		// grey 0x949494. Any light above 127 is capped at 255.
		int rgb = ((int[]) entry[1])[0] * -645522185 == -1 ? sources[vertex * 3 + 2] : Math.min(light * 2, 255) * 0x10101;
		byte[] colours = (byte[]) entry[3];
		for (int channel = 0; channel < 3; channel++) {
			// Channel 0 reads bits 16 to 23 (red), channel 1 bits 8 to 15, channel 2 bits 0 to 7;
			// 148 × 0.5 gives 74, while a factor of 2 gives 296, which is held at 255.
			colours[vertex * 4 + channel] = (byte) Math.max(0, Math.min(255, (int) ((rgb >> 16 - channel * 8 & 255) * factor)));
		}
	}
}
