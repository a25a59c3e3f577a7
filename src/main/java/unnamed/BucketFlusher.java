/*
 * Draws the renderer's depth-sorted particles as camera-facing GL quads in one glBegin and glEnd
 * batch. flush walks the buckets from the highest down and passes draw each bucket's inline array
 * and, when the bucket overflowed, its overflow list. draw emits four coloured, textured corners
 * per particle, offset along the view matrix's right and up axes.
 */
package unnamed;

import jaggl.OpenGL;

final class BucketFlusher {
	// Draws the particles that SceneRenderer.renderScene sorted into depth buckets, the farthest
	// bucket first, each a square facing the camera: centre at its position (x, y,
	// z, 12 fraction bits), size its width, colour in ARGB. A bucket's first 64 sit in
	// particles[6][bucket]; a fuller bucket's count is 64 + n and the rest sit in the n-th
	// overflow list, particles[9][n - 1], with particles[7][n - 1] entries.
	static final void flush(Object[] renderer, Object[] particles, int buckets, int unused) {
		float[] view = ((Matrix4) renderer[29]).values;
		// 7 is GL_QUADS, so every four vertices make one square.
		OpenGL.glBegin(7);
		for (int bucket = buckets - 1; bucket >= 0; bucket--) {
			int count = ((int[]) particles[3])[bucket];
			draw(view, ((ParticleBase[][]) particles[6])[bucket], Math.min(count, 64));
			if (count > 64) {
				// A count of 70 means 64 inline plus overflow list 5 (70 - 65), whose own length
				// is read from particles[7][5].
				draw(view, ((ParticleBase[][]) particles[9])[count - 65], ((int[]) particles[7])[count - 65]);
			}
		}
		OpenGL.glEnd();
	}

	private static void draw(float[] view, ParticleBase[] list, int count) {
		for (int i = 0; i < count; i++) {
			ParticleBase particle = list[i];
			float half = particle.size / 2.0F;
			int colour = particle.colour;
			// glColor4ub takes red, green, blue, alpha; each cast keeps the low 8 bits of its
			// shifted channel.
			OpenGL.glColor4ub((byte) (colour >> 16), (byte) (colour >> 8), (byte) colour, (byte) (colour >>> 24));
			for (int corner = 0; corner < 4; corner++) {
				// Corners counter-clockwise from the lower left, along the view's right and up axes.
				float right = corner == 1 || corner == 2 ? half : -half;
				// Corners run (-,-), (+,-), (+,+), (-,+), which gives texture coordinates (0,0),
				// (1,0), (1,1), (0,1).
				float up = corner >= 2 ? half : -half;
				OpenGL.glTexCoord2f(right > 0 ? 1.0F : 0.0F, up > 0 ? 1.0F : 0.0F);
				// Positions lose their 12 fractional bits; view[0], [4], [8] form the right axis
				// and view[1], [5], [9] the up axis.
				OpenGL.glVertex3f((particle.x >> 12) + view[0] * right + view[1] * up,
						(particle.y >> 12) + view[4] * right + view[5] * up,
						(particle.z >> 12) + view[8] * right + view[9] * up);
			}
		}
	}
}
