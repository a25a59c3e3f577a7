/*
 * Projects every vertex once through the pose into a flat screen array. It then fills each
 * triangle whose bounding box meets the renderer's clip rectangle. XA reports whether there is
 * geometry at all, and draw reports whether at least one triangle was filled.
 */
package unnamed;

/**
 * A model made from a definition record for a renderer: [0] int[] its vertices (x, y, z each),
 * [1] int[] its triangles (three vertex indices each), [2] int[] each triangle's colour. It is
 * drawn flat: each vertex moved by the pose, and each triangle filled through the renderer's spans.
 */
final class ModelCommand extends RenderCommand {
	private final Rasterizer renderer;
	private final Object[] definition;

	ModelCommand(Rasterizer renderer, Object[] definition) {
		this.renderer = renderer;
		this.definition = definition;
	}

	@Override
	final boolean XA() {
		// True for any non-empty triangle array, even if every triangle later falls outside the
		// clip.
		return ((int[]) definition[1]).length != 0;
	}

	@Override
	final boolean draw(int x, int y, Transform3 pose, boolean flag, int mode) {
		int[] vertices = (int[]) definition[0];
		int[] triangles = (int[]) definition[1];
		int[] colours = (int[]) definition[2];
		// Two screen ints per vertex, x then y, so a vertex index v is found at screen[v*2].
		int[] screen = new int[vertices.length / 3 * 2];
		float[] point = new float[3];
		for (int vertex = 0; vertex < vertices.length / 3; vertex++) {
			pose.transformPoint(vertices[vertex * 3], vertices[vertex * 3 + 1], vertices[vertex * 3 + 2], point);
			// Rounds to the nearest pixel and offsets by the draw position; the pose's third
			// coordinate is dropped.
			screen[vertex * 2] = x + Math.round(point[0]);
			screen[vertex * 2 + 1] = y + Math.round(point[1]);
		}
		int[] clip = new int[4];
		// As the test below uses it, clip holds left, top, right and bottom, with right and bottom
		// exclusive.
		renderer.TA(clip);
		boolean drawn = false;
		for (int triangle = 0; triangle < triangles.length / 3; triangle++) {
			// A new six-int array of three x, y pairs, the shape PolygonFiller.draw reads.
			int[] polygon = new int[6];
			int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
			for (int corner = 0; corner < 3; corner++) {
				int vertex = triangles[triangle * 3 + corner];
				polygon[corner * 2] = screen[vertex * 2];
				polygon[corner * 2 + 1] = screen[vertex * 2 + 1];
				left = Math.min(left, polygon[corner * 2]);
				right = Math.max(right, polygon[corner * 2]);
				top = Math.min(top, polygon[corner * 2 + 1]);
				bottom = Math.max(bottom, polygon[corner * 2 + 1]);
			}
			// Skips a triangle only when its box lies wholly outside the clip; for example, a box
			// spanning x 90..120 against clip 0,0,100,100 is still drawn, and the filler trims it
			// by row.
			if (right < clip[0] || left >= clip[2] || bottom < clip[1] || top >= clip[3])
				continue;
			// colours is indexed by triangle, so it needs at least triangles.length / 3 entries.
			PolygonFiller.draw(renderer, polygon, colours[triangle]);
			drawn = true;
		}
		return drawn;
	}
}
