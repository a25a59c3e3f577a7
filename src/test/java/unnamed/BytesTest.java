/*
 * Checks the byte buffer helpers. A BZip2 stream is decoded across block boundaries and for a
 * partial request, and the writers fill fixed fields and back-patch lengths into gaps left for
 * them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;

class BytesTest {

	static Object[] buffer(int size) {
		return StreamWrapper.wrap(new byte[size], new Object[3], (byte) -56);
	}

	static int position(Object[] buffer) {
		// The stored position is scaled, and this product gives the byte index.
		return ((int[]) buffer[0])[0] * 1269642251;
	}

	@Test
	void bzip2StreamDecompressesAcrossBlocks() throws Exception {
		// Runs of one byte, repeated words and noise, over more than one 100k block.
		Random random = new Random(7);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		// Seed 7 makes the data the same on every run, and 150000 bytes at 100k per block needs a
		// second block.
		while (plain.size() < 150000) {
			int kind = random.nextInt(3);
			if (kind == 0)
				plain.writeBytes(new byte[random.nextInt(300)]);
			else if (kind == 1)
				plain.writeBytes("hello world ".getBytes());
			else
				plain.write(random.nextInt(256));
		}
		byte[] expected = plain.toByteArray();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(packed, 1)) {
			out.write(expected);
		}
		byte[] out = new byte[expected.length];
		// The decoder starts after the four-byte stream header ("BZh1").
		assertEquals(expected.length, Bzip2BlockDecoder.decompress(out, out.length, packed.toByteArray(), 0, 4));
		assertArrayEquals(expected, out);

		byte[] part = new byte[1000];
		// Asking for only 1000 bytes stops there and returns 1000.
		assertEquals(1000, Bzip2BlockDecoder.decompress(part, part.length, packed.toByteArray(), 0, 4));
		assertArrayEquals(Arrays.copyOf(expected, 1000), part);
	}

	@Test
	void writersFillAndBackPatchLengths() {
		Object[] out = buffer(16);
		IntWriter.writeInt(0x4d546864, 0, out);
		ShortWriter.writeShort(0x1234, out, (byte) 0);
		((int[]) out[0])[0] += 4 * -1341343837; // room for a length, then the bytes it counts
		WriteCounters.writeByte(0xab, (byte) 36, out);
		WriteCounters.writeByte(0xcd, (byte) 36, out);
		// Writes 2, the number of bytes since the gap, into the four gap bytes 6 to 9.
		ChunkWriter.writeLength(out, false, 2);
		((int[]) out[0])[0] += 2 * -1341343837; // the same with a 16-bit length
		WriteCounters.writeByte(0xef, (byte) 36, out);
		ByteWriter.writeBytePair(out, -2, 1);
		// The 16-bit length 1 goes into bytes 12 and 13. Byte 15 is never written and stays 0.
		assertEquals(15, position(out));
		assertArrayEquals(new byte[] { 'M', 'T', 'h', 'd', 0x12, 0x34, 0, 0, 0, 2, (byte) 0xab, (byte) 0xcd, 0, 1, (byte) 0xef, 0 },
				(byte[]) out[2]);
	}
}
