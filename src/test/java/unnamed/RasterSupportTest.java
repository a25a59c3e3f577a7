/*
 * Tests raster helpers: a box blur that wraps at the edges, pixel scrolling, a depth-buffer
 * visibility checker in three modes, string width measuring, and a polygon span filler with and
 * without per-row clipping. The rows helper turns a screen into text: a slash starts each row and
 * # marks any non-zero pixel. The geometry and script VM tests use it too.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class RasterSupportTest {

	@Test
	void blurSpreadsAPixelOverItsWrappingNeighboursAndScrollWraps() {
		int[] pixels = new int[16];
		// Each channel byte is 0x90 = 144; spread evenly over a 3×3 neighbourhood, each of the
		// nine pixels gets 144 / 9 = 16 = 0x10.
		pixels[0] = 0x90909090;
		int[] blurred = new BoxBlurFilter(4, 4, pixels, true).getPixels();
		for (int i = 0; i < 16; i++) {
			// On a 4×4 grid that wraps, pixel 0's neighbours lie in rows and columns 3, 0 and 1,
			// so only row 2 and column 2 stay zero.
			boolean near = i / 4 != 2 && i % 4 != 2;
			assertEquals(near ? 0x10101010 : 0, blurred[i], "pixel " + i);
		}

		int[] ramp = new int[16];
		Arrays.setAll(ramp, i -> i);
		BoxBlurFilter scroll = new BoxBlurFilter(4, 4, ramp, false);
		// After the shift, pixel (row r, column c) holds the old pixel at (r + 2, c + 1), both
		// wrapped mod 4: pixel 0 takes 9 and pixel 15 takes 4.
		scroll.shiftPixels(1, 2);
		assertEquals(9, scroll.getPixels()[0]);
		assertEquals(4, scroll.getPixels()[15]);
	}

	@Test
	void occlusionBufferHidesTrianglesBehindWhatWasWritten() {
		int[] depth = new int[256];
		// Integer.MAX_VALUE marks a cell that nothing has been written to.
		Arrays.fill(depth, Integer.MAX_VALUE);
		VisibilityChecker checker = new VisibilityChecker(new DepthBuffer(depth, 16, 16));
		checker.mode = 1;
		// Mode 1 writes the triangle into the buffer: cell 17 (row 1, column 1) drops below 4096,
		// while corner cell 255 stays empty.
		assertTrue(checker.traceVisibility(0, 0, 15, 0, 15, 0, 10, 10, 10));
		assertTrue(depth[17] < 4096);
		assertEquals(Integer.MAX_VALUE, depth[255]);

		checker.mode = 2;
		// Mode 2 only tests against what was written: the same triangle passes at 400 and fails at
		// 1, and a triangle in the unwritten corner fails.
		assertTrue(checker.traceVisibility(2, 2, 6, 2, 6, 2, 400, 400, 400));
		assertFalse(checker.traceVisibility(2, 2, 6, 2, 6, 2, 1, 1, 1));
		assertFalse(checker.traceVisibility(12, 12, 15, 12, 15, 12, 400, 400, 400));
		checker.mode = 0;
		// Mode 0 returns false for both an ordinary triangle and a degenerate one.
		assertFalse(checker.traceVisibility(6, 6, 12, 6, 12, 6, 400, 400, 400));
		assertFalse(checker.traceVisibility(0, 0, 0, 0, 5, 9, 1, 1, 1));
	}

	@Test
	void textWidthGrowsWithEachCharacter() {
		TextMeasurer.defaultFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
		// The second argument is how many leading characters are measured, so "abc" and "ab" give
		// the same width at 2.
		int one = TextMeasurer.getStringWidth(-99, 1, "abc");
		int two = TextMeasurer.getStringWidth(-99, 2, "abc");
		assertTrue(one > 0 && two > one);
		assertEquals(two, TextMeasurer.getStringWidth(-99, 2, "ab"));
	}

	static String rows(SoftwareRenderer screen) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < screen.pixels.length; i++)
			out.append(i % screen.width == 0 ? "/" : "").append(screen.pixels[i] == 0 ? '.' : '#');
		return out.toString();
	}

	@Test
	void polygonFillsItsSpansAndTheClipCutsThem() throws Exception {
		// no edges, not even the first time edges are kept: nothing is drawn
		java.lang.reflect.Field edges = PolygonFiller.class.getDeclaredField("edges");
		edges.setAccessible(true);
		edges.set(null, null);
		SoftwareRenderer empty = new SoftwareRenderer(8, 5, 128);
		PolygonFiller.draw(empty, new int[0], 7);
		assertEquals("/......../......../......../......../........", rows(empty));

		// a triangle, its vertices as x, y pairs: spans run from the left edge to the right one
		SoftwareRenderer screen = new SoftwareRenderer(8, 5, 128);
		PolygonFiller.draw(screen, new int[] { 1, 0, 5, 4, 1, 4 }, 7);
		// Row y fills from column 1 up to, but not including, the right edge at x = 1 + y. Row 0
		// and the bottom row 4 stay empty.
		assertEquals("/......../.#....../.##...../.###..../........", rows(screen));
		assertEquals(7, screen.pixels[3 * 8 + 3]);

		// a square with each row cut to the columns from offset to offset + width
		screen = new SoftwareRenderer(8, 5, 128);
		// Per row: offset 0 width 8 fills all, offset 2 width 2 fills columns 2 and 3, width 9
		// from 4 is cut at the screen edge, width 0 fills nothing, and width 1 fills column 0.
		PolygonFiller.drawClipped(screen, new int[] { 0, 0, 8, 0, 8, 5, 0, 5 }, 7, new int[] { 0, 2, 4, 0, 0 }, new int[] { 8, 2, 9, 0, 1 });
		assertEquals("/########/..##..../....####/......../#.......", rows(screen));
		// With four-entry clip arrays on this five-row screen, drawClipped throws
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> PolygonFiller.drawClipped(new SoftwareRenderer(8, 5, 128), new int[] { 0, 0, 8, 0, 8, 5 }, 7, new int[4], new int[4]));
	}
}
