package unnamed;

final class EntryVertices {
	// Sets a vertex's colour in an entry (see EntryBuffers), clear until VertexOwners gives it to
	// the entry: an untextured entry takes the vertex's colour, a textured one a grey of its light
	// (74 gives 148); either is scaled by the baked lighting factor and kept within 0 to 255.
	static final void add(int light, float factor, Object[] entry, int colour, byte unused, int vertex) {
		int rgb = ((int[]) entry[1])[0] * -645522185 == -1 ? colour : Math.min(light * 2, 255) * 0x10101;
		byte[] colours = (byte[]) entry[3];
		for (int channel = 0; channel < 3; channel++) {
			colours[vertex * 4 + channel] = (byte) Math.max(0, Math.min(255, (int) ((rgb >> 16 - channel * 8 & 255) * factor)));
		}
		colours[vertex * 4 + 3] = 0;
	}
}
