/*
 * Runs the renderer's driver paths against an OpenGL object the test builds, whose recorded
 * vertices, bindings, enabled states and query values the assertions read back. The paths are
 * capability probing, pixel read-back, canvas binding, script options and register pops, sorted
 * particle drawing, a masked sprite quad, and a Direct3D program's constant upload. Records are
 * plain arrays, so each test fills only the slots the path under test reads.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import jagdx.IDirect3DDevice;
import jaggl.OpenGL;
import java.awt.Canvas;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.jupiter.api.Test;
import sun.misc.Unsafe;

class DriverPathsTest {

	private static OpenGL driver(String version) {
		OpenGL gl = new OpenGL("Stand Vendor", "Stand Renderer", version, "GL_ARB_multitexture", 4, 4);
		// These are the answers the driver gives to the numeric queries the probe makes.
		gl.values.put(34018, new float[] { 4 });
		gl.values.put(34929, new float[] { 8 });
		gl.values.put(34930, new float[] { 16 });
		gl.values.put(2834, new float[] { 1, 10 });
		return gl;
	}

	private static Object[] caps(OpenGL gl) {
		Object[] caps = new Object[51];
		caps[1] = new int[36];
		caps[13] = gl;
		caps[23] = new float[12];
		caps[50] = new boolean[30];
		return caps;
	}

	@Test
	void probesTheDriver() {
		Object[] caps = caps(driver("1.3.0 Build 7"));
		// The blank string table asks for the extension "" (absent) and finds "" in the vendor.
		assertEquals(0x1 | 0x8 | 0x20, GlCapabilities.queryCapabilities(caps, (byte) 63));
		// Vendor and renderer strings are kept in lower case.
		assertEquals("stand vendor", caps[20]);
		assertEquals("stand renderer", caps[24]);
		// Version "1.3.0 Build 7" is kept as 13.
		assertEquals(13, -1333033919 * ((int[]) caps[1])[31]);
		assertEquals(4, -1695833011 * ((int[]) caps[1])[35]);
		// The pair 1, 10 is stored with 10 at [3] and 1 at [6].
		assertEquals(10F, ((float[]) caps[23])[3]);
		assertEquals(1F, ((float[]) caps[23])[6]);
		assertFalse(GlCapabilities.isSupported(caps, 40));
		// with the slot filled, the model the record keeps at [12] answers: whether it has triangles
		caps[40] = new Object[0];
		caps[12] = ModelLookup.lookup(null, false, 131072, GeometryTest.square(), (byte) -126, false);
		assertTrue(GlCapabilities.isSupported(caps, 40));
		caps[12] = ModelLookup.lookup(null, false, 131072, new Object[] { new int[0], new int[0], new int[0] }, (byte) -126, false);
		assertFalse(GlCapabilities.isSupported(caps, 40));
	}

	@Test
	void flagsOldOrUnreadableVersionsAndFewUnits() {
		OpenGL gl = driver("1.1");
		gl.values.put(34929, new float[] { 1 });
		assertEquals(0x2 | 0x10, GlCapabilities.queryCapabilities(caps(gl), (byte) 63) & 0x16);
		// A version without a minor part, "2", is flagged the same way as the unreadable "a.b".
		assertEquals(0x4 | 0x2, GlCapabilities.queryCapabilities(caps(driver("a.b")), (byte) 63) & 0x6);
		assertEquals(0x4 | 0x2, GlCapabilities.queryCapabilities(caps(driver("2")), (byte) 63) & 0x6);
	}

	@Test
	void readsPixelRowsBottomUp() {
		OpenGL gl = driver("2.0");
		for (int i = 0; i < 16; i++)
			gl.pixels[i] = i / 4 * 10 + i % 4;
		SoftwareRenderer renderer = new SoftwareRenderer(4, 4, 1);
		Canvas canvas = new Canvas();
		renderer.attachCanvas(0, 4, 4, canvas);
		renderer.selectCanvas(canvas, false);
		Object[] ctx = new Object[93];
		ctx[0] = new int[42];
		ctx[44] = renderer;
		// Two pixels from column 1 of the rows 1 and 2 from the top: GL rows 2 and 1.
		assertArrayEquals(new int[] { 21, 22, 11, 12 }, GlUtil.readPixelBlock(2, 1, 1, false, ctx, 2));
		// A context without those entries fails with a RuntimeException.
		assertThrows(RuntimeException.class, () -> GlUtil.readPixelBlock(2, 1, 1, false, new Object[5], 2));
	}

	@Test
	void bindsACanvasAndSetsTheEnvironmentColour() {
		OpenGL gl = driver("2.0");
		Canvas canvas = new Canvas();
		Object[] surface = SurfaceFactory.bindSurface(1, canvas, new Object[3], new Object[] { null, gl });
		assertSame(canvas, surface[0]);
		assertEquals(1L, ((long[]) surface[1])[0]);
		assertEquals(List.of(canvas), gl.surfaces);

		RenderState.setTexEnvColor(0.3F, 1F, 0.2F, 0.1F, null, -10090);
		// The arguments come as blue, alpha, green, red, so 0.3, 1, 0.2, 0.1 are stored as 0.1,
		// 0.2, 0.3, 1.
		assertArrayEquals(new float[] { 0.1F, 0.2F, 0.3F, 1F }, gl.texEnv.get(8705));
	}

	@Test
	void appliesTheScaleOptionThatAScriptLoads() {
		OptionWriter.write((Object[]) SettingsRegistry.tables[38], SettingsRegistry.tables, 64, 0);
		Object[] state = ScriptVmTest.state(3);
		TaskRunner.execute(state, false);
		assertEquals(3, -428453039 * ((int[]) ((Object[]) SettingsRegistry.tables[35])[0])[0]);
		assertEquals(64, RenderState.scale * 355026191);
	}

	@Test
	void popsIntoLocalsAndEntries() {
		Object[] state = ScriptVmTest.state(2, 9, 77);
		state[5] = new int[4];
		state[19] = new int[] { 3 };
		DeviceOps.copyRegister(state, 5);
		assertEquals(77, ((int[]) state[5])[3]);
		Object[] entry = { null, null, null, new int[4] };
		GlobalState.entries[35] = entry;
		RenderState.advanceStep(false, state);
		assertArrayEquals(new int[] { 0, 0, 9, 0 }, (int[]) entry[3]);
		assertEquals(0, ((int[]) state[0])[5]);
	}

	private static ParticleBase particle(int z, int texture, int size) {
		ParticleBase particle = new ParticleBase();
		// Depth has 12 fractional bits, so z 30 is drawn at depth 30.
		particle.z = z << 12;
		particle.texture = texture;
		particle.size = size;
		particle.colour = 0x80FF0000;
		return particle;
	}

	private static Object[] particleBuffers(int count) {
		Object[] buffers = new Object[11];
		// No more than 1024 depth buckets: ranges past 1600 are shifted down to 11 bits less one.
		buffers[1] = new int[] { 0, 11 * -859128915 };
		// There are 1600 depth buckets: one int each in [3], and up to 64 particles each in [6].
		buffers[3] = new int[1600];
		buffers[6] = new ParticleBase[1600][64];
		buffers[7] = new int[64];
		buffers[9] = new ParticleBase[64][64];
		buffers[10] = new int[count];
		return buffers;
	}

	private static Object[] drawParticles(ParticleBase... particles) {
		Object[] renderer = new Object[30];
		renderer[23] = new float[12];
		((float[]) renderer[23])[11] = 0.5F;
		renderer[29] = new Matrix4();
		LinkedRing ring = new LinkedRing();
		for (ParticleBase particle : particles)
			ring.addLast(particle);
		SceneRenderer.renderScene(renderer, particleBuffers(particles.length), false, new Object[] { ring });
		return renderer;
	}

	@Test
	void drawsParticlesFarthestFirstByTexture() {
		OpenGL gl = driver("2.0");
		Object[] renderer = drawParticles(particle(10, 3, 2), particle(30, 3, 2), particle(20, 5, 4));
		assertEquals(12, gl.vertices.size());
		float[] depths = new float[3];
		for (int quad = 0; quad < 3; quad++)
			depths[quad] = gl.vertices.get(quad * 4)[2];
		// Texture 3's particles are drawn first, far to near (30, then 10), and texture 5's after
		// them.
		assertArrayEquals(new float[] { 30, 10, 20 }, depths);
		float[] corner = gl.vertices.get(8);
		// Size 4 puts the first corner at -4 / 2 = -2 on each axis, and colour 0x80FF0000 gives
		// red 1 and alpha 128/255.
		assertArrayEquals(new float[] { -2, -2, 20, 1, 0, 0, 128 / 255F, 0, 0 }, java.util.Arrays.copyOf(corner, 9));
		assertEquals(5, gl.boundTextures.get(3553));
		assertTrue(gl.depthMask);
		assertTrue(gl.enabled.contains(16384) && gl.enabled.contains(16385));
		assertEquals(0.5F, ((float[]) renderer[23])[11]);
	}

	@Test
	void overflowsFullBucketsAndShiftsWideRanges() {
		OpenGL gl = driver("2.0");
		ParticleBase[] particles = new ParticleBase[71];
		for (int i = 0; i < 70; i++)
			particles[i] = particle(4000, 1, 2);
		particles[70] = particle(0, 1, 2);
		drawParticles(particles);
		assertEquals(71 * 4, gl.vertices.size());
		// The near particle, last in the list, is drawn after all 70 far ones.
		assertEquals(0F, gl.vertices.get(70 * 4)[2]);
	}

	private static Object[] texture(int name, int width, int height, float s, float t) {
		int[] fields = new int[7];
		fields[5] = width * -1812295253;
		fields[6] = height * 566593403;
		// Slot [1] holds the texture name and [6] its s and t scale.
		return new Object[] { fields, new int[] { name }, null, null, null, null, new float[] { s, t } };
	}

	@Test
	void drawsAMaskedSpriteQuad() {
		OpenGL gl = driver("2.0");
		Object[] clip = new Object[6];
		clip[0] = new int[] { 20 * 994279855, 10 * 1260935667 };
		clip[4] = new Object[1];
		clip[5] = texture(7, 8, 4, 1F, 0.5F);
		RenderNode sprite = new RenderNode(new Object[] { texture(9, 16, 8, 1F, 1F) });
		SpriteRenderer.drawQuad(clip, 5, 5, 20, 4, sprite, 0);
		assertEquals(4, gl.vertices.size());
		// x, y, then the mask's s, t on unit 0 and the sprite's on unit 1.
		float[][] expected = { { 15, 24, 0, 0.5F, 0.625F, 0.5F }, { 15, 28, 0, 0, 0.625F, 0 }, { 23, 28, 1, 0, 1.125F, 0 },
				{ 23, 24, 1, 0.5F, 1.125F, 0.5F } };
		// The sprite's s equals (x - 5) / 16 for its width of 16: 10/16 = 0.625 at x 15 and 18/16
		// = 1.125 at x 23.
		for (int i = 0; i < 4; i++) {
			float[] vertex = gl.vertices.get(i);
			assertArrayEquals(expected[i], new float[] { vertex[0], vertex[1], vertex[7], vertex[8], vertex[9], vertex[10] });
		}
		// Drawing leaves unit 0 active with the mask bound, and unbinds the sprite from unit 1.
		assertEquals(0, gl.activeUnit);
		assertEquals(7, gl.boundTextures.get(3553));
		assertEquals(0, gl.boundTextures.get(1 << 16 | 3553));
		assertEquals(5890F, gl.texEnv.get(1 << 16 | 34176)[0]);
	}

	@Test
	void buildsLinksAndFeedsADirect3DProgram() throws Exception {
		Field field = Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		Unsafe memory = (Unsafe) field.get(null);
		IDirect3DDevice device = new IDirect3DDevice();
		// The memory is freed in the finally block, so the 256 bytes are released even when an
		// assertion fails.
		long scratch = memory.allocateMemory(256);
		Object[] context = new Object[67];
		context[11] = new boolean[14];
		((boolean[]) context[11])[13] = true;
		context[18] = new long[] { scratch * 6006573694582994013L, 0, 0, device.handle * 8169467959838370875L };
		context[66] = memory;
		try {
			Object[] set = new Object[4];
			set[1] = java.util.Arrays.copyOf(new int[] { 0, 1 * -1244260933, 1 * 1136303413 }, 14);
			// Slot [6] names the pixel register and [7] the vertex one, with -1 for none: tint
			// sits in vertex register 2 and world in pixel register 0.
			Object[] tint = { new int[1], "tint", set, ShaderTypeI.vec4Type, null, null, new int[] { -1 }, new int[] { 2 } };
			Object[] world = { new int[1], "world", set, ShaderTypeEb.matrix4Type, null, null, new int[] { 0 }, new int[] { -1 } };
			set[2] = new Object[] { tint };
			set[3] = new Object[] { world };
			ShaderProgram program = SurfaceFactory.createProgram(context, new Object[] { "ps", null, "vs", "glow" }, set, true);
			set[0] = new ShaderProgram[] { program };
			assertTrue(program.link());
			// The device's first shader is compiled from the source "vs", and its second is a
			// pixel shader.
			assertEquals("vs", new String((byte[]) device.shaders.get(0)[1]));
			assertEquals("pixel", device.shaders.get(1)[0]);

			program.setVec4(tint, 1, 2, 3, 4);
			Matrix4 matrix = new Matrix4();
			matrix.values[12] = 7;
			DeviceOps.dispatch(matrix, set, 0, world);
			((D3DShaderProgram) program).uploadConstants();
			// the vector at register 2 takes one register: three in the vertex bank
			assertArrayEquals(new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4 }, device.vertexConstants);
			// values[12] = 7 lands as the fourth float of pixel register 0.
			assertArrayEquals(new float[] { 1, 0, 0, 7 }, java.util.Arrays.copyOf(device.pixelConstants, 4));
			// A vec4 uniform rejects a two-value set.
			assertThrows(DecodeException.class, () -> program.setVec2(tint, 1, 2));

			DeviceOps.applyState(-96, context);
			// With context[11][13] set, applying state turns on render state 7.
			assertTrue(device.renderStates.get(7));
		} finally {
			memory.freeMemory(scratch);
		}
	}
}
