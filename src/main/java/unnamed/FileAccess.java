/*
 * Opens a file for random access in the given mode and stores the open file in slot 0 of the
 * caller's record.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class FileAccess {
	// Opens a file record: [0] the open file.
	static final Object[] open(long maxLength, Object[] record, int guard, String mode, File file) throws IOException {
		record[0] = new RandomAccessFile(file, mode);
		return record;
	}
}
