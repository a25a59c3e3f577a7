// Stand-in for the host's OpenGL binding (jaggl.OpenGL). There is no driver here: a context keeps
// what the calls set (capabilities, texture environment, bound textures, the vertices drawn) and a
// framebuffer of its own, and the queries answer from that state. The static calls act on the
// context made last, as the driver's act on the current one.
package jaggl;

import java.awt.Canvas;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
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
	public int activeUnit;
	public boolean depthMask = true;
	private final float[] color = { 1F, 1F, 1F, 1F };
	private final float[][] texCoords = new float[4][2];
	private int primitive = -1;
	/** The matrix of each mode (5888 model-view, 5889 projection, 5890 texture), column-major. */
	public final Map<Integer, float[]> matrices = new HashMap<>();
	private final Deque<float[]> matrixStack = new ArrayDeque<>();
	private int matrixMode = 5888;
	/** Buffer objects' bytes by name, and the name bound to each target. */
	private final Map<Integer, byte[]> buffers = new HashMap<>();
	private final Map<Integer, Integer> boundBuffers = new HashMap<>();
	/** Texture images by texture name, as glTexImage2Dub gave them. */
	public final Map<Integer, byte[]> textures = new HashMap<>();
	/** Each array's pointer (buffer, size, type, stride, offset) by its client state, and those switched on. */
	private final Map<Integer, int[]> pointers = new HashMap<>();
	private final Set<Integer> clientStates = new HashSet<>();
	private int lastName;

	public OpenGL(String vendor, String renderer, String version, String extensions, int width, int height) {
		strings.put(7936, vendor);
		strings.put(7937, renderer);
		strings.put(7938, version);
		strings.put(7939, extensions);
		this.extensions.addAll(Arrays.asList(extensions.split(" ")));
		this.width = width;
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

	/**
	 * Format and type are ignored here and the stored ints are copied as they are, while OpenGL
	 * converts them to the format asked for.
	 */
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

	/** Normals, texture parameters, the client texture unit and lights have no effect here. */
	public static void glNormal3f(float x, float y, float z) {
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

	/**
	 * Ignored here, so filtering and wrap modes are never kept, unlike OpenGL, which stores them
	 * on the bound texture.
	 */
	public static void glTexParameteri(int target, int name, int param) {
	}

	/**
	 * Ignored here, so texture coordinate pointers always feed unit 0 and glDrawElements sets only
	 * unit 0's s, t, while OpenGL switches them to the chosen unit.
	 */
	public static void glClientActiveTexture(int unit) {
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

	public static void glMatrixMode(int mode) {
		current.matrixMode = mode;
	}

	public static void glLoadMatrixf(float[] matrix, int offset) {
		current.matrices.put(current.matrixMode, Arrays.copyOfRange(matrix, offset, offset + 16));
	}

	public static void glPushMatrix() {
		// One stack serves every matrix mode here, so a pop in another mode restores the matrix
		// pushed in this one; OpenGL keeps a separate stack per mode.
		current.matrixStack.push(current.matrix().clone());
	}

	public static void glPopMatrix() {
		// An empty stack throws NoSuchElementException here, while OpenGL records
		// GL_STACK_UNDERFLOW and leaves the matrix unchanged.
		current.matrices.put(current.matrixMode, current.matrixStack.pop());
	}

	public static void glTranslatef(float x, float y, float z) {
		float[] m = current.matrix();
		for (int row = 0; row < 4; row++)
			m[12 + row] += m[row] * x + m[4 + row] * y + m[8 + row] * z;
	}

	private float[] matrix() {
		return matrices.computeIfAbsent(matrixMode, mode -> new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 });
	}

	public static void glAlphaFunc(int function, float reference) {
		current.values.put(3009, new float[] { function });
		current.values.put(3010, new float[] { reference });
	}

	public static void glBlendFunc(int source, int destination) {
		current.values.put(3041, new float[] { source });
		current.values.put(3040, new float[] { destination });
	}

	public static void glFogf(int name, float value) {
		current.values.put(name, new float[] { value });
	}

	public static void glFogfv(int name, float[] params, int offset) {
		current.values.put(name, Arrays.copyOfRange(params, offset, offset + 4));
	}

	public static void glLightfv(int light, int name, float[] params, int offset) {
	}

	public static void glGenBuffersARB(int count, int[] names, int offset) {
		for (int i = 0; i < count; i++)
			names[offset + i] = ++current.lastName;
	}

	public static void glGenTextures(int count, int[] names, int offset) {
		glGenBuffersARB(count, names, offset);
	}

	public static void glBindBufferARB(int target, int buffer) {
		current.boundBuffers.put(target, buffer);
	}

	public static void glBufferDataARBub(int target, int size, byte[] data, int offset, int usage) {
		current.buffers.put(current.boundBuffers.get(target), Arrays.copyOfRange(data, offset, offset + size));
	}

	public static void glTexImage2Dub(int target, int level, int internalFormat, int width, int height, int border, int format, int type,
			byte[] pixels, int offset) {
		// The image kept is width × height bytes whatever the format and type, and level is
		// ignored, so a later mip level replaces the texture; OpenGL sizes each image by format
		// and type and keeps levels apart.
		current.textures.put(current.boundTextures.getOrDefault(current.activeUnit << 16 | target, 0),
				Arrays.copyOfRange(pixels, offset, offset + width * height));
	}

	public static void glVertexPointer(int size, int type, int stride, long offset) {
		point(32884, size, type, stride, offset);
	}

	public static void glColorPointer(int size, int type, int stride, long offset) {
		point(32886, size, type, stride, offset);
	}

	public static void glTexCoordPointer(int size, int type, int stride, long offset) {
		point(32888, size, type, stride, offset);
	}

	public static void glNormalPointer(int type, int stride, long offset) {
	}

	private static void point(int array, int size, int type, int stride, long offset) {
		current.pointers.put(array, new int[] { current.boundBuffers.getOrDefault(34962, 0), size, type, stride, (int) offset });
	}

	public static void glEnableClientState(int array) {
		current.clientStates.add(array);
	}

	public static void glDisableClientState(int array) {
		current.clientStates.remove(array);
	}

	/**
	 * Draws count vertices whose indices (GL_UNSIGNED_SHORT in this machine's order) start at the
	 * offset in the bound element buffer: each is read from the arrays switched on and kept in
	 * vertices as glVertex3f keeps it.
	 */
	public static void glDrawElements(int mode, int count, int type, long offset) {
		ByteBuffer indices = ByteBuffer.wrap(current.buffers.get(current.boundBuffers.get(34963))).order(ByteOrder.nativeOrder());
		glBegin(mode);
		for (int i = 0; i < count; i++) {
			int index = indices.getShort((int) offset + i * 2) & 0xffff;
			float[] position = current.attribute(32884, index, new float[] { 0, 0, 0 });
			System.arraycopy(current.attribute(32886, index, current.color), 0, current.color, 0, 4);
			System.arraycopy(current.attribute(32888, index, current.texCoords[0]), 0, current.texCoords[0], 0, 2);
			glVertex3f(position[0], position[1], position[2]);
		}
		glEnd();
	}

	private float[] attribute(int array, int index, float[] otherwise) {
		int[] pointer = pointers.get(array);
		if (!clientStates.contains(array) || pointer == null)
			return otherwise;
		ByteBuffer data = ByteBuffer.wrap(buffers.get(pointer[0])).order(ByteOrder.nativeOrder());
		float[] values = otherwise.clone();
		int at = pointer[4] + index * pointer[3];
		for (int k = 0; k < Math.min(pointer[1], values.length); k++) {
			// Every type but GL_FLOAT (5126) is read as one unsigned byte per component scaled to
			// 0-1, as OpenGL reads GL_UNSIGNED_BYTE colours; shorts, ints and other types are not
			// decoded as OpenGL would decode them.
			values[k] = pointer[2] == 5126 ? data.getFloat(at + k * 4) : (data.get(at + k) & 255) / 255F;
		}
		return values;
	}
}
