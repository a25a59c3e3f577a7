/*
 * Loads a one-region world map built in memory through SceneRenderer2 and checks the pixels it
 * draws into a 128 × 128 SoftwareRenderer at 4 pixels a tile. The fields hold hand-made floor,
 * overlay, object, sprite and icon definitions. region() encodes the tiles, draw() runs loading,
 * setup and rendering in a fixed order, and at() turns a tile and an offset into a screen index.
 * SceneRenderer2's state is static, so each draw replaces what an earlier one set, and tests
 * change definitions or areaFile before calling draw.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.Example.area;
import static unnamed.Example.enc;
import static unnamed.Example.floor;
import static unnamed.Example.overlay;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

class WorldMapTest {

	/**
	 * Floor 1's lightness 200 is halved and scaled by 96/128: 100 * 96 >> 7 = 75 is the colour
	 * index, made opaque.
	 */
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

	/**
	 * Field 9 holds the door value, 18 the map sprite and 35 the icon, each set through enc, where
	 * -1 leaves that sprite or icon unset; slot 2 is an 11-flag array that the icon test switches
	 * on.
	 */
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
		// Tiles run x * 64 + y, column by column. A listed tile writes its own bytes from index 2
		// instead of the fallback, and if a tile is listed twice the last entry wins.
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

	byte[] areaFile = area("region", -1, 1, 0, 3200, 3200, 3263, 3263, 3200, 3200, 3263, 3263);
	Sampler textures;
	Object[] states;

	/** Loads the map (area 0, the region's tiles in the group named after it) and draws 4 pixels a tile. */
	void draw(byte[] region) {
		// Slot 0 holds the area files, slot 1 the region groups and slot 2 their names, where
		// group 1's first name is the one the area file asks for.
		Object[] archive = { new Object[] { areaFile }, new Object[] { region }, new String[][] { { "" }, { "region", "" } } };
		// renderables is static, so entries from an earlier test are removed first.
		SceneRenderer2.renderables.clear();
		SceneRenderer2.loadMap(archive, overlays, floors, objects, sprites, icons, states);
		SceneRenderer2.loadSceneSettings(0);
		SceneRenderer2.originX = SceneRenderer2.originY = 3200;
		SceneRenderer2.planeWidth = SceneRenderer2.planeHeight = 64;
		SceneRenderer2.tileShapes = new byte[][][] { null, { { 1, 0, 0, 0 } } };
		SceneRenderer2.allocateBuffers();
		SceneRenderer2.fillPalette(textures, 0, 0);
		SceneRenderer2.loadRegion(screen, 0, 0);
		SceneRenderer2.setView(3200, 3200, 3232, 3232, 0, 0, 128, 128);
		SceneRenderer2.renderFrame(screen);
	}

	/** The pixel dx, dy into tile x, y (4 pixels a tile, row 0 at the bottom of the screen). */
	int at(int x, int y, int dx, int dy) {
		// 124 - 4y is the top row of tile y, so tile row 0 takes screen rows 124-127 and dy counts
		// down from that top: at(1, 0, 1, 1) is pixel 125 * 128 + 5.
		return screen.pixels[(124 - 4 * y + dy) * 128 + 4 * x + dx];
	}

	@Test
	void mapLoadsAndDrawsItsTiles() {
		// tile 1,0: overlay 1 in shape 1; 2,0: object 2's icon; 3,0: a wall (object 0, shape 0)
		draw(region(0, new int[] { 1, 0, 9, 1, 1, 1 }, new int[] { 2, 0, 0x19, 1, 0, 0, 1, 0, 2, 10 },
				new int[] { 3, 0, 0x19, 1, 0, 0, 1, 0, 0, 0 }));
		assertEquals("region", SceneRenderer2.getSceneEntry(0)[4]);
		assertEquals(FLOOR, at(0, 0, 0, 0));
		assertEquals(FLOOR, at(31, 31, 3, 3));
		assertEquals(OVERLAY, at(1, 0, 1, 1));
		assertEquals(FLOOR, at(1, 0, 2, 1));
		assertEquals(FLOOR, at(1, 0, 1, 2));
		// Sprite 0's red column lands at dx 0 without an alpha byte, while its clear column at dx
		// 1 leaves floor.
		assertEquals(0xff0000, at(2, 0, 0, 2));
		assertEquals(FLOOR, at(2, 0, 1, 2));
		assertEquals(FLOOR, at(2, 0, 0, 1));
		// The wall shows as 0xffcccccc on dx 0; dx 1 keeps the floor.
		assertEquals(0xffcccccc, at(3, 0, 0, 1));
		assertEquals(FLOOR, at(3, 0, 1, 1));
	}

	@Test
	void emptyTilesShowTheBackgroundOrACheckerboardOfWorldTiles() {
		areaFile = area("region", 0x123456, 1, 0, 3200, 3200, 3263, 3263, 3200, 3200, 3263, 3263);
		draw(region(0xf8));
		// Where no tile is drawn, the area's background 0x123456 shows, made opaque.
		assertEquals(0xff123456, at(5, 5, 0, 0));

		areaFile = area("region", -1, 1, 0, 3200, 3200, 3263, 3263, 3200, 3200, 3263, 3263);
		draw(region(0xf8));
		// 30 rows from 3201: tile y's row on the screen starts at 120 - 4y; squares of 4 tiles alternate
		SceneRenderer2.setView(3200, 3201, 3232, 3231, 0, 0, 128, 120);
		SceneRenderer2.renderFrame(screen);
		// Row 116 is screen tile row 1 and row 104 is row 4; column 16 is tile column 4. Moving 4
		// tiles either way swaps the colour, and moving both ways keeps it.
		assertEquals(OVERLAY, screen.pixels[116 * 128]);
		assertEquals(0xff4b5368, screen.pixels[104 * 128]);
		assertEquals(0xff4b5368, screen.pixels[116 * 128 + 16]);
		assertEquals(OVERLAY, screen.pixels[104 * 128 + 16]);
	}

	@Test
	void tilesDecodeFromBlocksChunksLayersAndObjectLists() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// tile 4,0: a second layer with overlay 1 in shape 1; 5,0: a wall corner (kind 2, turned once) and a
		// diagonal door (kind 9)
		bytes.writeBytes(region(0, new int[] { 4, 0, 0x0b, 1, 0, 0, 0, 1, 1 }, new int[] { 5, 0, 0x19, 1, 0, 0, 2, 0, 0, 0x42, 0, 1, 9 }));
		// an 8 by 8 chunk at tiles 8-15, 0-7: overlay 1 on floor 1
		bytes.writeBytes(new byte[] { 1, 50, 50, 1, 0 });
		for (int i = 0; i < 64; i++)
			bytes.writeBytes(new byte[] { 2, 1 });
		draw(bytes.toByteArray());
		assertEquals(OVERLAY, at(4, 0, 0, 0));
		assertEquals(FLOOR, at(4, 0, 3, 3));
		assertEquals(0xffcccccc, at(5, 0, 1, 0));
		assertEquals(0xffffffff, at(5, 0, 3, 2));
		assertEquals(0xffcc0000, at(5, 0, 2, 1));
		assertEquals(FLOOR, at(5, 0, 0, 2));
		// Both corner tiles of the chunk, 8, 0 and 15, 7, show the overlay, while 16, 0 and 8, 8,
		// just outside it, keep floor 1.
		assertEquals(OVERLAY, at(8, 0, 0, 3));
		assertEquals(OVERLAY, at(15, 7, 3, 0));
		assertEquals(FLOOR, at(16, 0, 0, 0));
		assertEquals(FLOOR, at(8, 8, 0, 0));
	}

	@Test
	void floorsBlendOverTenTilesEachWay() {
		// floor 2 (lightness 100) from column 32: a tile takes the floors from 4 tiles before it to 5 after
		draw(region(0, java.util.stream.IntStream.range(2048, 4096).mapToObj(t -> new int[] { t / 64, t % 64, 4 }).toArray(int[][]::new)));
		// A tile averages over itself, the 4 tiles before it and the 5 after it along x. Tile 26
		// sees 22-31, all 200. Tile 27 reaches 32: (9 × 200 + 100) / 10 = 190. Tile 31 sees 27-36:
		// (5 × 200 + 5 × 100) / 10 = 150.
		assertEquals(FLOOR, at(26, 20, 0, 0));
		assertEquals(0xff000000 | ColorTable.colors[190 / 2 * 96 >> 7], at(27, 20, 0, 0));
		assertEquals(0xff000000 | ColorTable.colors[150 / 2 * 96 >> 7], at(31, 20, 0, 0));
	}

	@Test
	void iconsTurnMirrorStretchAndTint() {
		Object[] defs = (Object[]) objects[0];
		Object[] turned = object(0, -1, 0);
		((boolean[]) turned[2])[10] = true;
		Object[] mirrored = object(0, -1, 0);
		((boolean[]) mirrored[2])[4] = ((boolean[]) mirrored[2])[1] = true;
		// Objects 4, 5 and 6 follow the four shared ones: one with flag 10 set, one with flags 1
		// and 4, and one with icon 1.
		objects = new Object[] { new Object[] { defs[0], defs[1], defs[2], defs[3], turned, mirrored, object(1, -1, 0) } };
		// icon 1 is drawn at its object's size (2 by 1 tiles, across and along) and tinted grey
		icons = new Object[] { new Object[] { ((Object[]) icons[0])[0], new Object[] { new boolean[] { true }, new int[] { 0, enc(0x808080, 655913339) } } } };
		draw(region(0, new int[] { 8, 0, 0x19, 1, 0, 0, 1, 0, 4, 0x4a }, new int[] { 10, 0, 0x19, 1, 0, 0, 1, 0, 5, 10 },
				new int[] { 12, 2, 0x19, 1, 0, 0, 1, 0, 6, 10 }, new int[] { 14, 2, 0x19, 1, 0, 0, 1, 0, 6, 0x4a }));
		assertEquals(0xff0000, at(8, 0, 1, 2));
		assertEquals(FLOOR, at(8, 0, 0, 3));
		assertEquals(0xff0000, at(10, 0, 1, 3));
		assertEquals(FLOOR, at(10, 0, 0, 3));
		// Tint 0x808080 takes red 0xff to 0x7f. Stretched 2 tiles across, the sprite's red column
		// fills tile 12 and its clear column leaves tile 13 showing floor.
		assertEquals(0x7f0000, at(12, 2, 3, 0));
		assertEquals(FLOOR, at(13, 2, 0, 0));
		// turned once, the size's sides swap: 1 tile across, 2 along
		assertEquals(0x7f0000, at(14, 3, 1, 0));
		assertEquals(FLOOR, at(14, 3, 2, 0));
	}

	@Test
	void mapSpritesComeFromObjectsTheirVariantsAndLocationsAndFollowTheView() {
		Object[] defs = (Object[]) objects[0];
		Object[] varying = object(-1, -1, 0);
		varying[18] = new Object[] { new int[] { 1 }, object(-1, 8, 0), object(-1, 9, 0) };
		objects = new Object[] { new Object[] { defs[0], defs[1], defs[2], defs[3], varying } };
		// With states { 0, 1 }, the varying object shows its variant with map sprite 9 rather than
		// 8, as the expected output shows.
		states = new Object[] { new int[] { 0, 1 } };
		// plane 1 of the world from 3300, 3300 shows on the map at 3200, 3200
		areaFile = area("region", -1, 1, 0, 3200, 3200, 3263, 3263, 3200, 3200, 3263, 3263, 1, 3300, 3300, 3363, 3363, 3200, 3200, 3263, 3263);
		draw(region(0, new int[] { 20, 5, 0x19, 1, 0, 0, 1, 0, 3, 10 }, new int[] { 21, 6, 0x19, 1, 0, 0, 1, 0, 4, 10 }));
		// Each location packs x into the low 14 bits, y into the next 14 and the plane from bit
		// 28. The first is 3310, 3320 on plane 1; the second is the same point on plane 0.
		SceneRenderer2.locations = new Object[] { new int[] { 3310 | 3320 << 14 | 1 << 28, 3310 | 3320 << 14 }, new int[] { enc(2, -2029705031) },
				new int[] { 11, 12 } };
		SceneRenderer2.loadLocs();
		StringBuilder shown = new StringBuilder();
		for (LinkedNode node = SceneRenderer2.renderScene(screen).first(); node != null; node = SceneRenderer2.renderables.next()) {
			int[] fields = (int[]) ((ObjectHolder) node).data[0];
			shown.append(fields[1]).append(" at ").append(enc(fields[0], -1576783343)).append(',').append(enc(fields[3], -477473435)).append(' ');
		}
		// Screen positions are 4 × tile x and 128 − 4 × tile y, so tile 20, 5 gives 80, 108 and
		// tile 21, 6 gives 84, 104. The plane-1 location maps from 3310, 3320 to 3210, 3220, which
		// is tile 10, 20, hence 40, 48. The plane-0 location lies outside every mapped range and
		// is absent.
		assertEquals("7 at 80,108 9 at 84,104 11 at 40,48 ", shown.toString());
	}

	@Test
	void areasAnswerForTheirElementsWhenShown() {
		Object[] group = { area("a", -1, 1, 0, 3200, 3200, 3210, 3210, 0, 0, 10, 10, 0, 3250, 3250, 3263, 3263, 0, 0, 13, 13),
				area("b", -1, 0, 0, 3200, 3200, 3263, 3263, 0, 0, 63, 63) };
		SceneRenderer2.loadMap(new Object[] { group, new String[][] { { "" } } }, overlays, floors, objects, sprites, icons, null);
		// Area a covers 3200-3210 and 3250-3263 each way, bounds inclusive. 3230, 3230 lies
		// between those rectangles and finds nothing, though it is inside b's bounds; 3264 is one
		// past the last column.
		assertEquals("a", SceneRenderer2.findScene(3255, 3260)[4]);
		assertEquals("a", SceneRenderer2.findScene(3200, 3210)[4]);
		assertNull(SceneRenderer2.findScene(3230, 3230));
		assertNull(SceneRenderer2.findScene(3264, 3255));
		assertEquals(1, SceneRenderer2.collectLayer(3205, 3205).size());
	}

	@Test
	void outlinesFillTheirShapeAndDrawItsEdgesPlainOrDashed() {
		draw(region(0xf8));
		Object[] entity = SpriteFactory.create(new Object[3], 0, (byte) 0);
		((int[]) entity[0])[4] = enc(4, -573741475);
		((int[]) entity[0])[5] = enc(4, 807703199);
		int[] fields = new int[22];
		fields[21] = enc(0xff00ff, 1704356643);
		// tiles 4-12 each way: pixels 16-48 across, 80-112 down; edges white, green, white, green
		Object[] outline = { fields, new byte[] { 0, 1, 0, 1 }, new int[] { 0, 0, 8, 0, 8, 8, 0, 8 }, new int[] { 0xffffff, 0xff00 } };
		SceneRenderer2.drawModelOutline(screen, entity, outline);
		assertEquals(0xff00ff, screen.pixels[96 * 128 + 32]);
		assertEquals(0xffffff, screen.pixels[112 * 128 + 32]);
		assertEquals(0xff00, screen.pixels[96 * 128 + 48]);
		assertEquals(0xff00, screen.pixels[96 * 128 + 16]);
		assertEquals(0xffffff, screen.pixels[80 * 128 + 32]);

		// dashes of 2 with gaps of 2, from the left end
		fields[9] = enc(2, -209677985);
		fields[6] = enc(2, 1720533737);
		outline[3] = new int[] { 0xff, 0xff };
		SceneRenderer2.drawModelOutline(screen, entity, outline);
		// Along the bottom edge from x 16, x 16-17 is a dash in 0xff, x 18-19 is a gap that keeps
		// the earlier white, and x 20 starts the next dash.
		assertEquals(0xff, screen.pixels[112 * 128 + 17]);
		assertEquals(0xffffff, screen.pixels[112 * 128 + 18]);
		assertEquals(0xff, screen.pixels[112 * 128 + 20]);
	}

	@Test
	void overlayColourIsItsOwnElseItsTexturesElseItsSecond() {
		textures = new Sampler() {
			public boolean isAvailable(int id, int guard) { return true; }
			// texture 1 is flagged not to colour the map
			public Object[] getMetadata(int id, byte guard) { return new Object[] { new boolean[] { false, false, false, false, id == 1 }, null, new short[] { 0x2040 } }; }
			public int[] loadPixels(int width, byte guard, float brightness, int id, boolean flag, int height) { return null; }
			public int[] loadPixelsForKind(boolean flag, byte guard, int width, int id, int height, float brightness) { return null; }
			public void refresh(int guard) {}
		};
		Object[] textured = overlay(-1);
		((int[]) textured[1])[1] = enc(0, 953280425);
		Object[] flagged = overlay(-1);
		((int[]) flagged[1])[1] = enc(1, 953280425);
		((int[]) flagged[1])[5] = enc(0x3c0, 1048881797);
		overlays = new Object[] { new Object[] { overlay(0x3c0), textured, flagged, overlay(-1) }, new int[] { enc(4, 994732399), 0 } };
		// overlays 1-4 by their index in the tile (63: given next), each on floor 1
		draw(region(0, new int[] { 0, 0, 0xfe, 1, 1 }, new int[] { 1, 0, 0xfe, 2, 1 }, new int[] { 2, 0, 0xfe, 3, 1 }, new int[] { 3, 0, 0xfe, 4, 1 }));
		assertEquals(OVERLAY, at(0, 0, 0, 0));
		// The textured overlay takes texture 0's colour 0x2040: high bits 0x2000, with lightness
		// 64 scaled to 48.
		assertEquals(0xff000000 | ColorTable.colors[0x2000 | 64 * 96 >> 7], at(1, 0, 0, 0));
		// Texture 1 is flagged, so its overlay falls back to its second colour, 0x3c0, the same as
		// OVERLAY.
		assertEquals(OVERLAY, at(2, 0, 0, 0));
		// Overlay 4 has no colour and no texture, and the pixel is expected to be 0, neither floor
		// nor overlay.
		assertEquals(0, at(3, 0, 0, 0));
	}
}
