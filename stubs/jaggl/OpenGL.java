// Stand-in for the host's OpenGL binding (jaggl.OpenGL). There is no driver here: a context keeps
// what the calls set (capabilities, texture environment, bound textures, the vertices drawn) and a
// framebuffer of its own, and the queries answer from that state. The static calls act on the
// context made last, as the driver's act on the current one.
package jaggl;

import java.awt.Canvas;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OpenGL {
	static OpenGL current;

	private final Map<Integer, String> strings = new HashMap<>();
	private final Set<String> extensions = new HashSet<>();
	/** Values that glGetIntegerv and glGetFloatv read, by their enum: the driver's limits. */
	public final Map<Integer, float[]> values = new HashMap<>();
	/** The capabilities glEnable has switched on. */
	public final Set<Integer> enabled = new HashSet<>();
	/** glTexEnv values by texture unit << 16 | name. */
	public final Map<Integer, float[]> texEnv = new HashMap<>();
	/** The texture bound on each unit, by unit << 16 | target. */
	public final Map<Integer, Integer> boundTextures = new HashMap<>();
	/** Each vertex drawn: x, y, z, the colour's red, green, blue, alpha, then s, t for each of four units. */
	public final List<float[]> vertices = new ArrayList<>();
	/** The canvases prepared as surfaces; a surface's handle is its place here plus one. */
	public final List<Canvas> surfaces = new ArrayList<>();
	/** The framebuffer: packed pixels as GL_BGRA reads them, rows bottom-up. */
	public final int[] pixels;
	public final int width;
	public final int height;
	/** glTexParameteri values by texture << 16 | name. */
	public final Map<Integer, Integer> textureParameters = new HashMap<>();
	public final float[] normal = new float[3];
	public int activeUnit;
	public int clientActiveUnit;
	public boolean depthMask = true;
	private final float[] color = { 1F, 1F, 1F, 1F };
	private final float[][] texCoords = new float[4][2];
	private int primitive = -1;

	public OpenGL(String vendor, String renderer, String version, String extensions, int width, int height) {
		strings.put(7936, vendor);
		strings.put(7937, renderer);
		strings.put(7938, version);
		strings.put(7939, extensions);
		this.extensions.addAll(Arrays.asList(extensions.split(" ")));
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
		current = this;
	}

	/** Whether the driver names the extension. */
	public boolean a(String extension) {
		return extensions.contains(extension);
	}

	public long prepareSurface(Canvas canvas) {
		surfaces.add(canvas);
		return surfaces.size();
	}

	public static String glGetString(int name) {
		return current.strings.get(name);
	}

	public static void glGetIntegerv(int name, int[] params, int offset) {
		float[] value = current.values.get(name);
		for (int i = 0; value != null && i < value.length; i++)
			params[offset + i] = (int) value[i];
	}

	public static void glGetFloatv(int name, float[] params, int offset) {
		float[] value = current.values.get(name);
		if (value != null)
			System.arraycopy(value, 0, params, offset, value.length);
	}

	public static void glReadPixelsi(int x, int y, int width, int height, int format, int type, int[] data, int offset) {
		for (int row = 0; row < height; row++)
			System.arraycopy(current.pixels, (y + row) * current.width + x, data, offset + row * width, width);
	}

	public static void glEnable(int cap) {
		current.enabled.add(cap);
	}

	public static void glDisable(int cap) {
		current.enabled.remove(cap);
	}

	public static void glNormal3f(float x, float y, float z) {
		current.normal[0] = x;
		current.normal[1] = y;
		current.normal[2] = z;
	}

	public static void glTexEnvfv(int target, int name, float[] params, int offset) {
		current.texEnv.put(current.activeUnit << 16 | name, Arrays.copyOfRange(params, offset, offset + 4));
	}

	public static void glTexEnvi(int target, int name, int param) {
		current.texEnv.put(current.activeUnit << 16 | name, new float[] { param });
	}

	public static void glActiveTexture(int unit) {
		current.activeUnit = unit - 33984;
	}

	public static void glBindTexture(int target, int texture) {
		current.boundTextures.put(current.activeUnit << 16 | target, texture);
	}

	public static void glBegin(int mode) {
		current.primitive = mode;
	}

	public static void glEnd() {
		current.primitive = -1;
	}

	public static void glTexParameteri(int target, int name, int param) {
		current.textureParameters.put(current.boundTextures.getOrDefault(current.activeUnit << 16 | target, 0) << 16 | name, param);
	}

	public static void glClientActiveTexture(int unit) {
		current.clientActiveUnit = unit - 33984;
	}

	public static void glDepthMask(boolean flag) {
		current.depthMask = flag;
	}

	public static void glColor3f(float red, float green, float blue) {
		glColor4f(red, green, blue, 1F);
	}

	public static void glColor4ub(byte red, byte green, byte blue, byte alpha) {
		glColor4f((red & 255) / 255F, (green & 255) / 255F, (blue & 255) / 255F, (alpha & 255) / 255F);
	}

	private static void glColor4f(float red, float green, float blue, float alpha) {
		current.color[0] = red;
		current.color[1] = green;
		current.color[2] = blue;
		current.color[3] = alpha;
	}

	public static void glTexCoord2f(float s, float t) {
		glMultiTexCoord2f(33984, s, t);
	}

	public static void glMultiTexCoord2f(int unit, float s, float t) {
		current.texCoords[unit - 33984][0] = s;
		current.texCoords[unit - 33984][1] = t;
	}

	public static void glVertex2i(int x, int y) {
		glVertex3f(x, y, 0F);
	}

	public static void glVertex3f(float x, float y, float z) {
		if (current.primitive < 0)
			throw new IllegalStateException("glVertex outside glBegin");
		float[] vertex = new float[15];
		vertex[0] = x;
		vertex[1] = y;
		vertex[2] = z;
		System.arraycopy(current.color, 0, vertex, 3, 4);
		for (int unit = 0; unit < 4; unit++)
			System.arraycopy(current.texCoords[unit], 0, vertex, 7 + unit * 2, 2);
		current.vertices.add(vertex);
	}
}
