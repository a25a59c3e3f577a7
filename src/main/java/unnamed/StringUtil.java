/*
 * Counts the separators first, so the array is sized exactly, then cuts the text between them.
 */
package unnamed;

final class StringUtil {
	// Splits text at each separator; empty pieces are kept. The last argument names the call site.
	static final String[] split(String text, char separator, int unused) {
		int count = 1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == separator) {
				count++;
			}
		}
		String[] parts = new String[count];
		int start = 0;
		for (int part = 0; part < count; part++) {
			// The last piece runs to the end: "a,,b" gives "a", "", "b", and "" gives one empty
			// piece.
			int end = part == count - 1 ? text.length() : text.indexOf(separator, start);
			parts[part] = text.substring(start, end);
			start = end + 1;
		}
		return parts;
	}
}
