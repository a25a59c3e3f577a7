package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class WorldMapTest {

	static final int FLOOR = 0xff000000 | ColorTable.colors[200 / 2 * 96 >> 7];
	// overlay 1: full saturation, lightness 64, scaled by 96/128
	static final int OVERLAY = 0xff000000 | ColorTable.colors[7 << 7 | 64 * 96 >> 7];
	static final int RED = 0xffff0000;

	final SoftwareRenderer screen = new SoftwareRenderer(128, 128, 128);
	// floors 1 and 2 (lightness 200 and 100), overlay 1, icon 0 (sprite 0: red over a clear column)
	Object[] floors = { new Object[] { floor(200), floor(100) } };
	Object[] overlays = { new Object[] { overlay(0x3c0) }, new int[] { enc(1, 994732399), enc(0, -1583068503) } };
	Object[] icons = { new Object[] { new Object[] { new boolean[1], new int[] { 0, 0 } } } };
	Object[] sprites = { new Object[] { new Object[] { new int[] { 2, 2 }, new int[] { RED, 0, RED, 0 } } } };
	// object 0 a wall, 1 a door, 2 an object with icon 0, 3 with map sprite 7
	Object[] objects = { new Object[] { object(-1, -1, 0), object(-1, -1, 1), object(0, -1, 0), object(-1, 7, 0) } };

	// A value stored so that the reader's multiplier gives it back; also reads a stored one back.
	static int enc(int value, int multiplier) {
		int inverse = multiplier;
		for (int i = 0; i < 5; i++)
			inverse *= 2 - multiplier * inverse;
		return value * inverse;
	}

	static Object[] floor(int lightness) {
		return new Object[] { new int[] { enc(lightness, 1754084901), 0, 0, enc(256, -1832229737), 0 } };
	}

	static Object[] overlay(int hsl) {
		return new Object[] { null, new int[] { 0, enc(-1, 953280425), 0, enc(hsl, -548921545), 0, enc(-1, 1048881797) } };
	}

	static Object[] object(int icon, int sprite, int door) {
		int[] fields = new int[41];
		fields[9] = enc(door, 697231677);
		fields[18] = enc(sprite, -420709825);
		fields[35] = enc(icon, -429203801);
		fields[31] = enc(1, -1179060321);
		fields[40] = enc(2, -1210489555);
		Object[] def = new Object[19];
		def[0] = fields;
		def[2] = new boolean[11];
		return def;
	}

	/**
	 * Region 50, 50 (world 3200-3263) in one block: tiles column by column, each the fallback byte
	 * (0: floor 1, 0xf8: nothing) unless listed as {x, y, bytes...}. Floors 1, 2 and overlays 1, 2
	 * are the index tables.
	 */
	static byte[] region(int fallback, int[]... tiles) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { 2, 1, 2, 2, 1, 2, 0, 50, 50 });
		for (int tile = 0; tile < 4096; tile++) {
			int[] listed = null;
			for (int[] t : tiles)
				if (t[0] * 64 + t[1] == tile)
					listed = t;
			if (listed == null)
				out.write(fallback);
			for (int i = 2; listed != null && i < listed.length; i++)
				out.write(listed[i]);
		}
		return out.toByteArray();
	}

	/** Loads the map with area 0 "region" (the whole region, background colour or -1) and draws 4 pixels a tile. */
	void draw(int background, byte[] region) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream area = new DataOutputStream(bytes);
		area.writeBytes("region\0\0");
		area.writeInt(0);
		area.writeInt(background);
		area.write(new byte[] { 1, 0, 0, 1, 0 });
		for (int value : new int[] { 3200, 3200, 3263, 3263, 3200, 3200, 3263, 3263 })
			area.writeShort(value);
		Object[] archive = { new Object[] { bytes.toByteArray() }, new Object[] { region }, new String[][] { { "" }, { "region", "" } } };
		SceneRenderer2.renderables.clear();
		SceneRenderer2.loadMap(archive, overlays, floors, objects, sprites, icons, null);
		SceneRenderer2.loadSceneSettings(0);
		SceneRenderer2.originX = SceneRenderer2.originY = 3200;
		SceneRenderer2.planeWidth = SceneRenderer2.planeHeight = 64;
		SceneRenderer2.tileShapes = new byte[][][] { null, { { 1, 0, 0, 0 } } };
		SceneRenderer2.allocateBuffers();
		SceneRenderer2.fillPalette(null, 0, 0);
		SceneRenderer2.loadRegion(screen, 0, 0);
		SceneRenderer2.setView(3200, 3200, 3232, 3232, 0, 0, 128, 128);
		SceneRenderer2.renderFrame(screen);
	}

	/** The pixel dx, dy into tile x, y (4 pixels a tile, row 0 at the bottom of the screen). */
	int at(int x, int y, int dx, int dy) {
		return screen.pixels[(124 - 4 * y + dy) * 128 + 4 * x + dx];
	}

	@Test
	void mapLoadsAndDrawsItsTiles() throws IOException {
		// tile 1,0: overlay 1 in shape 1; 2,0: object 2's icon; 3,0: a wall (object 0, shape 0)
		draw(-1, region(0, new int[] { 1, 0, 9, 1, 1, 1 }, new int[] { 2, 0, 0x19, 1, 0, 0, 1, 0, 2, 10 },
				new int[] { 3, 0, 0x19, 1, 0, 0, 1, 0, 0, 0 }));
		assertEquals("region", SceneRenderer2.getSceneEntry(0)[4]);
		assertEquals(FLOOR, at(0, 0, 0, 0));
		assertEquals(FLOOR, at(31, 31, 3, 3));
		assertEquals(OVERLAY, at(1, 0, 1, 1));
		assertEquals(FLOOR, at(1, 0, 2, 1));
		assertEquals(FLOOR, at(1, 0, 1, 2));
		assertEquals(0xff0000, at(2, 0, 0, 2));
		assertEquals(FLOOR, at(2, 0, 1, 2));
		assertEquals(FLOOR, at(2, 0, 0, 1));
		assertEquals(0xffcccccc, at(3, 0, 0, 1));
		assertEquals(FLOOR, at(3, 0, 1, 1));
	}
}
