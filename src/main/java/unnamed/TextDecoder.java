/*
 * Appends each byte as one char until a 0 byte; that 0 is consumed but not kept.
 */
package unnamed;

final class TextDecoder {
	// Reads a string from a buffer record: one character a byte (ISO-8859-1), ended by a 0 byte.
	static final String readString(int unused, Object[] buffer) {
		StringBuilder text = new StringBuilder();
		for (int c = UnsignedByteReader.read(false, buffer); c != 0; c = UnsignedByteReader.read(false, buffer)) {
			text.append((char) c);
		}
		return text.toString();
	}
}
