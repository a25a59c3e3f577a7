/*
 * Draws ArgbSprite images into a 32 × 32 SoftwareRenderer and checks its packed pixel array,
 * either one pixel at a time or by counting the pixels of one colour. Pixels persist between draws
 * in a test, so counts build up unless the array is cleared. Expected colours carry no alpha byte.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class SpriteTest {

	final SoftwareRenderer renderer = new SoftwareRenderer(32, 32, 128);

	ArgbSprite sprite(int width, int height, int... texels) {
		int[] image = new int[width * height];
		for (int i = 0; i < image.length; i++)
			image[i] = texels[i % texels.length];
		return new ArgbSprite(renderer.record, image, width, height);
	}

	int pixel(int x, int y) {
		return renderer.pixels[y * 32 + x];
	}

	long count(int color) {
		return Arrays.stream(renderer.pixels).filter(p -> p == color).count();
	}

	@Test
	void spriteDrawsPaddedTiledAndOnAParallelogram() {
		ArgbSprite sprite = sprite(4, 4, 0xff00ff00);
		sprite.setPadding(1, 2, 1, 0);
		// This padding puts the image's first texel at (1, 2); its left and upper neighbours stay
		// empty and all 16 texels still show.
		sprite.draw(0, 0, 1, 0, 1);
		assertEquals(0xff00, pixel(1, 2));
		assertEquals(0, pixel(0, 2));
		assertEquals(0, pixel(1, 1));
		assertEquals(16, count(0xff00));

		sprite.drawTiled(0, 10, 15, 12, 1, 0, 1);
		assertEquals(16 + 10 * 8, count(0xff00));

		sprite.drawParallelogram(8, 24, 14, 24, 11, 30, 1, 0, 1, 0);
		assertEquals(16 + 80 + 16, count(0xff00));

		renderer.record[11] = null;
		assertThrows(IllegalStateException.class, () -> sprite.drawParallelogram(0, 0, 4, 0, 0, 4, 1, 0, 1, 0));
	}

	@Test
	void tilingKeepsWithinTheClipAndRestoresIt() {
		CacheTable.setClip(renderer.record, 2, 0, 9, 32);
		sprite(2, 2, 0xff0000ff).drawTiled(0, 0, 20, 3, 1, 0, 0);
		// The clip admits x 2 to 8, with its right edge exclusive: 7 columns × 3 rows = 21 pixels.
		assertEquals(7 * 3, count(0xff));
		assertEquals(0xff, pixel(8, 2));
		assertEquals(0, pixel(1, 0));
		int[] clip = new int[4];
		CacheTable.getClip(renderer.record, clip);
		assertArrayEquals(new int[] { 2, 0, 9, 32 }, clip);
	}

	@Test
	void parallelogramTakesEachTexelToItsCorner() {
		// red green / blue white, turned a quarter clockwise: the top-left corner goes to the top right
		ArgbSprite sprite = sprite(2, 2, 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff);
		sprite.drawParallelogram(20, 0, 20, 20, 0, 0, 1, 0, 1, 0);
		assertEquals(0xff0000, pixel(15, 4));
		assertEquals(0x00ff00, pixel(15, 15));
		assertEquals(0x0000ff, pixel(4, 4));
		assertEquals(0xffffff, pixel(4, 15));

		// sheared: rows slide right, pixels left of the slant stay empty; scaled padding stays empty
		Arrays.fill(renderer.pixels, 0);
		sprite.setPadding(1, 0, 1, 0);
		// Padded to 4 texels across and drawn 8 wide, each texel is 2 pixels: x 0-1 is padding and
		// red starts at x 2.
		sprite.drawScaled(0, 0, 8, 8, 1, 0, 1, 0);
		assertEquals(0, pixel(1, 4));
		assertEquals(0xff0000, pixel(2, 0));
		assertEquals(0xffffff, pixel(5, 7));
		Arrays.fill(renderer.pixels, 0);
		sprite.drawParallelogram(0, 0, 8, 0, 8, 8, 1, 0, 1, 0);
		assertEquals(0, pixel(3, 6));
		assertEquals(0xff0000, pixel(4, 1));
		assertEquals(0x0000ff, pixel(10, 7));
		assertEquals(0xffffff, pixel(11, 6));
	}

	@Test
	void maskShowsItsRunsCountingRowsFromTheAreasTop() {
		// one run per mask row: columns 2-3 in row 0, 0-5 in row 1; no rows below
		SpriteMask mask = new SpriteMask(new int[] { 2, 0 }, new int[] { 2, 6 });
		// Mask origin 8, 10: row 0 covers x 10-11 at y 10 and row 1 covers x 8-13 at y 11, of
		// which the sprite holds 10-13, so 2 + 4 = 6 pixels.
		sprite(4, 4, 0xff00ff00).drawParallelogramMasked(10, 10, 14, 10, 10, 14, 0, mask, 8, 10);
		assertEquals(0xff00, pixel(10, 10));
		assertEquals(0xff00, pixel(11, 10));
		assertEquals(0, pixel(12, 10));
		assertEquals(0xff00, pixel(13, 11));
		assertEquals(6, count(0xff00));

		// Origin 20, 19 puts mask row 0 above the sprite; row 1 at y 20 shows the sprite's 2
		// pixels.
		sprite(2, 2, 0xff0000ff).drawMasked(20, 20, mask, 20, 19);
		assertEquals(0xff, pixel(20, 20));
		assertEquals(0xff, pixel(21, 20));
		assertEquals(2, count(0xff));
	}

	@Test
	void modesColourTheTexel() {
		ArgbSprite sprite = sprite(1, 1, 0xff804020);
		Arrays.fill(renderer.pixels, 0x000010);
		sprite.draw(0, 0, 1, 0x123456, 0);
		sprite.draw(1, 0, 0, 0x80ffff00, 0);
		sprite.draw(2, 0, 2, 0x80ffffff, 0);
		sprite.draw(3, 0, 3, 0x80ffffff, 0);
		// multiplied by yellow at half alpha, mixed halfway to white, at half alpha
		assertEquals(0x804020, pixel(0, 0));
		// 0x804020 times yellow is 0x804000; at half alpha over 0x000010 it halves and half the
		// blue stays, giving 0x402008.
		assertEquals(0x402008, pixel(1, 0));
		// 0x80 + (0xff - 0x80) / 2 = 0xbf; likewise 0x9f and 0x8f.
		assertEquals(0xbf9f8f, pixel(2, 0));
		// Half of 0x804020 plus half of 0x000010 gives 0x402018.
		assertEquals(0x402018, pixel(3, 0));
	}

	@Test
	void subModesReplaceBlendOrAdd() {
		// texels: half-transparent grey, transparent
		ArgbSprite sprite = sprite(2, 1, 0x80808080, 0x00ffffff);
		Arrays.fill(renderer.pixels, 0xc02010);
		sprite.draw(0, 0, 1, 0, 0);
		sprite.draw(0, 1, 1, 0, 1);
		sprite.draw(0, 2, 1, 0, 2);
		sprite.draw(0, 3, 3, 0x80000000, 2);
		assertEquals(0x808080, pixel(0, 0));
		assertEquals(0x9f4f47, pixel(0, 1));
		// Sub-mode 2 adds the texel scaled by its alpha, 0x40 a channel, capped at 0xff, giving
		// 0xff, 0x60 and 0x50.
		assertEquals(0xff6050, pixel(0, 2));
		// Mode 3's alpha 0x80 halves that addition to 0x20, giving 0xe04030.
		assertEquals(0xe04030, pixel(0, 3));
		for (int y = 0; y < 4; y++)
			assertEquals(0xc02010, pixel(1, y));
	}
}
