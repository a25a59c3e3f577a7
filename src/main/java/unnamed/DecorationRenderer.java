/*
 * Draws one decoration record, as Decorations builds it, as an opaque flat quad whose corners
 * follow the mesh's ground height. It returns without drawing when the light's tile falls outside
 * the visible window.
 */
package unnamed;

import jaggl.OpenGL;

final class DecorationRenderer {
	// Draws a terrain light (see Decorations) as a flat square of its colour on the ground around
	// it, when its tile lies in the visible window (camX, camZ ± halfSpan). The light's fields
	// are read in the order the native renderer takes them: x, y, z, radius and colour.
	static final void draw(Object[] decoration, boolean[][] visible, int camZ, int unused, int camX, int halfSpan) {
		int[] fields = (int[]) ((Object[]) decoration[0])[1];
		MeshBufferBase mesh = (MeshBufferBase) decoration[2];
		int x = fields[0], z = fields[2], radius = fields[3], color = fields[4];
		// x >> shift and z >> shift give the light's tile, taken relative to the window's corner
		// at camX - halfSpan and camZ - halfSpan: with halfSpan 25 and camX 100, tile 80 is column
		// 5.
		int shift = mesh.tileShift * -1133288443;
		int column = (x >> shift) - (camX - halfSpan);
		int row = (z >> shift) - (camZ - halfSpan);
		// Row bounds are checked per column, so visible may be ragged; anything out of range or
		// not visible is skipped silently.
		if (column < 0 || row < 0 || column >= visible.length || row >= visible[column].length || !visible[column][row]) {
			return;
		}
		// (byte) -1 sets alpha to 255, fully opaque.
		OpenGL.glColor4ub((byte) (color >> 16), (byte) (color >> 8), (byte) color, (byte) -1);
		OpenGL.glBegin(7);
		// heightAt takes z before x; the corners go around the square in order, so the four
		// vertices form one quad without crossing.
		OpenGL.glVertex3f(x - radius, mesh.heightAt(z - radius, -1, x - radius), z - radius);
		OpenGL.glVertex3f(x + radius, mesh.heightAt(z - radius, -1, x + radius), z - radius);
		OpenGL.glVertex3f(x + radius, mesh.heightAt(z + radius, -1, x + radius), z + radius);
		OpenGL.glVertex3f(x - radius, mesh.heightAt(z + radius, -1, x - radius), z + radius);
		OpenGL.glEnd();
	}
}
