/*
 * Writes the filled part of a buffer to one shared stream and rewinds the buffer so it can be used
 * again.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

final class OutputSender {
	// Where buffers go; the connection that opens it is not in this fragment.
	static OutputStream stream;

	// Writes a buffer record's bytes ([2], up to the position at [0][0], read ×1269642251) and empties it.
	static final void send(Object[] buffer, int unused) throws IOException {
		// stream must be set first, or this throws NullPointerException; if write or flush throws
		// IOException, the position is not reset.
		stream.write((byte[]) buffer[2], 0, ((int[]) buffer[0])[0] * 1269642251);
		stream.flush();
		((int[]) buffer[0])[0] = 0;
	}
}
