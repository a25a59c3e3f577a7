/*
 * Runs a particle layer through update, advance and render against an 8×8 software screen and a 4
 * by 4 scene with flat ground. Shared fixture arrays serve as the emitter definition, its sprite,
 * the scene and the effector definitions. Each test changes single slots of them, then checks live
 * and drawn particle counts, particle positions, culling against shapes and the floor, and the
 * return of effectors and of the layer to their pools. Values in these arrays are written
 * multiplied by the factors that their readers apply.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// An emitter at x 1000, y -200, z 1000 (tile 1, 1 of a 4 by 4 scene) spawns one particle per 20 ticks, living 1000.
class ParticleTest {

	final Rasterizer renderer = new SoftwareRenderer(8, 8, 128);
	final int[] fields = new int[41];
	/**
	 * Emitter flags: setting [5] culls particles inside tile shapes, and setting [6] culls those
	 * under the floor.
	 */
	final boolean[] flags = new boolean[7];
	final Object[] definition = { null, fields, flags, null, null, null };
	final Object[][] sprites = { { new int[9], new Object[] { new int[12] }, new byte[] { 5 } } };
	final int[][] ground = new int[4][4];
	final Object[] scene = new Object[26];
	/**
	 * The layer comes from a pool; dispose returns it, and the last test checks that obtain hands
	 * it out again.
	 */
	final SpriteLayer layer = SpriteLayer.obtain(0, true);

	ParticleTest() {
		fields[21] = -1 * 787376553;
		fields[0] = 50;
		fields[1] = 1000;
		fields[14] = 1 << 20;
		// The layer finds the emitter through this static table, at index 0.
		EffectDefinitions.definitions = new Object[][] { definition };
		int[] transform = (int[]) ((Object[]) sprites[0][1])[0];
		transform[2] = 1000 * 2145208375;
		transform[1] = -200 * 605103413;
		transform[3] = 1000 * -829648705;
		int[] size = new int[15];
		size[2] = 4 * -877023793;
		size[14] = 4 * -663235889;
		size[6] = 1 * -382336425;
		scene[0] = size;
		// All ground heights start at 0; one test raises a tile to cut off a particle.
		scene[17] = new HeightLayer[] { new HeightLayer(ground) };
		// Per-tile object arrays, indexed by level, x and z; one test puts shapes into slot 9 of
		// tile 1, 1.
		scene[25] = new Object[1][4][4][];
	}

	// Refreshes the layer with these sprites and environments, moves it on to time and draws it.
	int tick(int time, Object[][] sprites, Object[][] environments) {
		// The order matters: update takes in sprites and environments, advance moves particles on
		// to the given time, and render draws them and may cull some. The count returned is the
		// number drawn.
		layer.update(renderer, time, sprites, environments, false);
		layer.advance(renderer, time);
		layer.render(scene, renderer);
		return ((LinkedRing) layer.getData()[0]).size();
	}

	Particle drawn() {
		return (Particle) ((LinkedRing) layer.getData()[0]).first();
	}

	int live() {
		// Counts particles still alive, which can differ from the drawn count once render has
		// culled.
		return ((LinkedRing) layer.collectNodes()[0]).size();
	}

	// An environment of effector definition id, placed at the emitter.
	static Object[] environment(int id) {
		int[] position = { 1000 * -389143381, 1000 * -505158509, -200 * 1834057877 };
		return new Object[] { null, new int[] { id * -1625145191, 0 }, position };
	}

	// An effector definition of that type, with type id 7, its force and a range of 100.
	static Object[] effector(int type, int forceX, int forceY, int forceZ) {
		int[] values = new int[12];
		values[6] = type * -1474894127;
		values[11] = 7 * -1004053269;
		values[0] = 1 * -1539293351;
		values[4] = forceX * -196466365;
		values[3] = forceY * 1035065521;
		values[2] = forceZ * 1728473545;
		return new Object[] { null, values, new long[] { 100 * 100 * 8579636901641097839L } };
	}

	@Test
	void layerRunsAnEmitterAndDrawsItsParticles() {
		fields[9] = -1024;
		int drawn = 0;
		for (int time = 20; time <= 100; time += 20)
			drawn = tick(time, sprites, null);
		// One particle spawned at each of 20, 40, 60, 80 and 100.
		assertEquals(5, drawn);
		assertEquals(5, live());
		// 4 ticks of 20 at 0.125 a tick
		assertEquals(-210, drawn().y >> 12);
		layer.dispose();
	}

	@Test
	void emitterWithoutItsSpriteStopsUntilItsParticlesDie() {
		tick(20, sprites, null);
		// With no sprite, the emitter spawns nothing more but keeps the particle it has.
		tick(40, null, null);
		tick(500, null, null);
		assertEquals(1, live());
		// By 1100 the particle spawned at 20 has lived 1080 ticks, past its life of 1000, so it is
		// gone.
		tick(1100, null, null);
		assertEquals(0, live());
		// Once the sprite is back, spawning resumes.
		tick(1120, sprites, null);
		assertEquals(1, live());
		layer.dispose();
	}

	@Test
	void collideCullsParticlesInsideShapesOrUnderTheFloor() {
		assertEquals(1, tick(20, sprites, null));
		Particle particle = layer.particles[0];
		Object[] tile = ((Object[][][][]) scene[25])[0][1][1];
		assertEquals(0, ((byte[]) tile[3])[0]);
		flags[5] = true;
		// A shape around the particle's position; with flag 5 on, a render alone culls the
		// particle without a tick.
		tile[9] = new Object[] { new int[] { 1000, -100, 1000, 50, 200 } };
		layer.render(scene, renderer);
		assertEquals(0, live());
		flags[5] = false;
		assertEquals(1, tick(40, sprites, null));
		// The next spawn reuses the culled Particle object rather than allocating a new one.
		assertSame(particle, layer.particles[1], "the culled particle comes back from the pool");
		flags[6] = true;
		fields[4] = -1 * 377645713;
		fields[26] = -2 * -2073541707;
		layer.render(scene, renderer);
		assertEquals(1, live());
		// Raising tile 1, 1 to -300 puts the floor above the particle at y -200, so render culls
		// it.
		ground[1][1] = -300;
		layer.render(scene, renderer);
		assertEquals(0, live());
		layer.dispose();
	}

	@Test
	void effectorsOfTheLayerTheRegistryAndTheTemplatesPush() {
		// Three effector definitions: a pull along -y, a push along +x and a push along +z, each
		// of strength 100.
		Lookup2.definitions = new Object[][] { effector(0, 0, -100, 0), effector(1, 100, 0, 0), effector(2, 0, 0, 100) };
		definition[3] = new int[] { 7 };
		definition[0] = new int[] { 1 };
		definition[4] = new int[] { 2 };
		// Environments 0 and 1 place effectors 0 and 1 at the emitter, within their range of 100.
		Object[][] environments = { environment(0), environment(1) };
		tick(20, sprites, environments);
		tick(40, sprites, environments);
		Particle particle = layer.particles[0];
		// each force adds 100 a tick to the velocity: 2000, moving 1000 a tick in twentieths
		assertEquals(1000 * 4096 + 20000, particle.x);
		assertEquals(-200 * 4096 - 20000, particle.y);
		assertEquals(1000 * 4096 + 20000, particle.z);
		layer.dispose();
	}

	@Test
	void disposeReleasesRegisteredEffectorsAndPoolsTheLayer() {
		Lookup2.definitions = new Object[][] { effector(0, 0, 0, 0), effector(1, 0, 0, 0) };
		// Reads the linked count before the tick, so the check holds whatever earlier tests left
		// registered.
		int registered = GameState.linkedCount * -1883061861;
		tick(20, sprites, new Object[][] { environment(1), environment(0) });
		// Only one of the two environments registers, under key 1, and dispose removes it again.
		assertEquals(registered + 1, GameState.linkedCount * -1883061861);
		assertNotNull(Registry.instance.findByKey(1));
		layer.dispose();
		assertEquals(registered, GameState.linkedCount * -1883061861);
		assertNull(Registry.instance.findByKey(1));
		// obtain returns the disposed layer even though its arguments differ from those of the
		// first call.
		assertSame(layer, SpriteLayer.obtain(40, true));
		assertEquals(1, tick(60, sprites, null), "the pooled layer takes sprites again");
		layer.dispose();
	}
}
