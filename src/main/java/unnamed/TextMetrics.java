/*
 * Measures text with java.awt font bounds and rounds the width up to whole pixels.
 */
package unnamed;

import java.awt.font.FontRenderContext;

// A font's metrics, taken from the text measurer's font by java.awt.
final class TextMetrics {

	// Width in whole pixels of the first count characters of text.
	static final int measure(boolean antialiased, CharSequence text, int unused, int count) {
		// Builds a new context on each call, with no transform, antialiasing as asked and
		// fractional metrics off.
		FontRenderContext context = new FontRenderContext(null, antialiased, false);
		return (int) Math.ceil(TextMeasurer.defaultFont.getStringBounds(text.toString(), 0, count, context).getWidth());
	}
}
