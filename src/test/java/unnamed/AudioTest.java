/*
 * Checks the audio code with small hand-built inputs. These cover a synthesised square tone
 * rendered and trimmed, resampling at other rates, and a packed song turned into a standard MIDI
 * file and into per-program note tables. They also cover a mixer running scheduled tasks, and a
 * Vorbis codebook, residue and mapping read from a packed bit stream. Each input is built in the
 * layout its reader expects, so the expected values can be traced by hand.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class AudioTest {

	// One square-wave tone at 2205 Hz, five notes of 20% making full volume, lasting 100 ms after 100 ms of silence.
	static byte[] squareTone() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1); // pitch envelope: square wave, 2205 Hz to 2205 Hz, one point
		out.writeInt(2205);
		out.writeInt(2205);
		out.writeByte(1);
		out.writeShort(0);
		out.writeShort(65535);
		out.writeByte(0); // volume envelope: full all along
		out.writeInt(0);
		out.writeInt(0);
		out.writeByte(1);
		out.writeShort(0);
		out.writeShort(65535);
		out.write(new byte[] { 0, 0, 0 }); // no vibrato, tremolo or gate envelopes
		for (int note = 0; note < 5; note++)
			out.write(new byte[] { 20, 64, 0 }); // five notes in step: volume 20%, detune 0, no offset
		out.writeByte(0); // end of notes
		out.write(new byte[] { 0, 0 }); // no echo
		out.writeShort(100); // duration
		out.writeShort(100); // start
		out.writeByte(0); // no filter
		out.write(new byte[9]); // no other tones
		out.writeShort(0); // no loop
		out.writeShort(0);
		return bytes.toByteArray();
	}

	@Test
	void soundEffectRendersItsTones() throws IOException {
		Object[] archive = { null, new Object[] { null, null, squareTone() } };
		// Entry 0 of the group is null, so loading it gives null.
		assertNull(SoundEffect.load(archive, 1, 0));
		SoundEffect effect = SoundEffect.load(archive, 1, 2);
		AudioResampler full = effect.toSample();
		assertEquals(22050, full.sampleRate);
		// 200 ms at 22050 Hz: 100 ms of silence, then 100 ms of tone, 2205 samples each.
		assertEquals(4410, full.samples.length);
		// Index 2204 is the last silent sample and 2205 the first of the tone. Five notes at 20%
		// reach the byte limits 127 and -128.
		assertEquals(0, full.samples[2204]);
		assertEquals(127, full.samples[2205]);
		assertEquals(-128, full.samples[2215]);

		assertEquals(5, effect.trimSilence()); // 100 ms of silence, in 20 ms steps
		byte[] samples = effect.toSample().samples;
		// Trimming drops the 2205 leading silent samples.
		assertEquals(2205, samples.length);
		int changes = 0;
		for (int i = 1; i < samples.length; i++) {
			assertTrue(samples[i] == 127 || samples[i] == -128);
			if (samples[i] != samples[i - 1])
				changes++;
		}
		// Each period gives two sign changes, so about 440, with a tolerance of 2.
		assertEquals(440, changes, 2); // 220 periods of 2205 Hz in 100 ms
	}

	@Test
	void resamplingKeepsLevelAndMovesLoopPoints() {
		byte[] level = new byte[100];
		java.util.Arrays.fill(level, (byte) 64);
		// Doubling the rate from 22050 to 44100 turns 100 samples into 214, not 200.
		AudioResampler sample = new AudioResampler(22050, level, 10, 90).resample(RateScaler.create(22050, 44100));
		assertEquals(44100, sample.sampleRate);
		assertEquals(214, sample.samples.length);
		// The first and last 20 samples are left out of the level check.
		for (int i = 20; i < 190; i++)
			assertEquals(64, sample.samples[i], 1);
		// Each loop point doubles and moves on by 6: 10 becomes 26 and 90 becomes 186.
		assertEquals(26, sample.start);
		assertEquals(186, sample.end);

		AudioResampler down = new AudioResampler(44100, level, 0, 0).resample(RateScaler.create(44100, 11025));
		assertEquals(11025, down.sampleRate);
		assertEquals(64, down.samples[20], 1);
		// Equal rates give back the same array, not a copy.
		assertSame(level, new AudioResampler(8000, level, 0, 0).resample(RateScaler.create(8000, 8000)).samples);
	}

	// A packed song of two tracks: a tempo of 500000; note 60 on at velocity 100, off 200 ticks later
	// at velocity 64. 96 ticks a quarter note.
	static final byte[] SONG = {
			23, 7, 0, 1, 7, // opcodes: tempo, end of track; note on, note off, end of track
			0, 0, 0, (byte) 0x81, 0x48, 0, // delta times
			60, 0, // key changes
			100, // note-on velocities
			64, // note-off velocities
			0x07, (byte) 0xa1, 0x20, // tempo
			2, 0, 96 }; // track count, division

	/**
	 * The delta 0x81 0x48 is a variable-length number, (1 << 7) + 0x48 = 200, which is the
	 * note-off's tick. The tempo bytes 0x07A120 give 500000.
	 */
	@Test
	void packedSongBecomesAStandardMidiFile() throws Exception {
		NoteSequencer song = NoteSequencer.create(new Object[] { new Object[] { SONG } }, 0, 0);
		javax.sound.midi.Sequence sequence = javax.sound.midi.MidiSystem.getSequence(new ByteArrayInputStream(song.data));
		assertEquals(96, sequence.getResolution());
		javax.sound.midi.Track[] tracks = sequence.getTracks();
		assertEquals(2, tracks.length);
		// Track 0 holds the tempo and its end of track, and track 1 holds the two notes and its
		// end.
		assertEquals(2, tracks[0].size());
		byte[] tempo = tracks[0].get(0).getMessage().getMessage();
		assertArrayEquals(new byte[] { (byte) 0xff, 0x51, 3, 0x07, (byte) 0xa1, 0x20 }, tempo);
		assertEquals(3, tracks[1].size());
		javax.sound.midi.ShortMessage on = (javax.sound.midi.ShortMessage) tracks[1].get(0).getMessage();
		assertEquals(javax.sound.midi.ShortMessage.NOTE_ON, on.getCommand());
		assertEquals(60, on.getData1());
		assertEquals(100, on.getData2());
		javax.sound.midi.ShortMessage off = (javax.sound.midi.ShortMessage) tracks[1].get(1).getMessage();
		assertEquals(javax.sound.midi.ShortMessage.NOTE_OFF, off.getCommand());
		assertEquals(64, off.getData2());
		assertEquals(200, tracks[1].get(1).getTick());
	}

	@Test
	void notesAreListedPerProgram() {
		// Program 5 on channel 0 plays key 60; channel 9 (drums, bank 128) plays key 38.
		byte[] packed = {
				6, 0, (byte) 0x90, 7, // opcodes: program change, note on, note on with channel ^= 9, end
				0, 0, 0, 0, // delta times
				60, -22, // key changes
				100, 0, // note-on velocities
				5, // program
				1, 0, 96 };
		// Keys are stored as changes, so the second note is 60 - 22 = 38. Notes on the drum
		// channel are listed under 128.
		NoteSequencer song = NoteSequencer.create(new Object[] { new Object[] { packed } }, 0, 0);
		song.prepare();
		assertEquals(1, ((ByteNode) song.table.get(5)).samples[60]);
		assertEquals(0, ((ByteNode) song.table.get(5)).samples[38]);
		assertEquals(1, ((ByteNode) song.table.get(128)).samples[38]);
		// Channel 0 changed to program 5 before any note, so program 0 has no entry.
		assertNull(song.table.get(0));
		song.release();
		assertNull(song.table);

		NoteSequencer twoTracks = NoteSequencer.create(new Object[] { new Object[] { SONG } }, 0, 0);
		twoTracks.prepare();
		// SONG has no program change, so its note is listed under program 0.
		assertEquals(1, ((ByteNode) twoTracks.table.get(0)).samples[60]);
	}

	// A stream that adds its level to every sample; the mixer's caller hands in its streams and tasks.
	static final class Level extends Renderer {
		int level;

		Renderer firstChild() { return null; }
		Renderer nextChild() { return null; }
		int getChannelCount() { return 1; }
		void skipSamples(int count) { }

		/**
		 * The stream adds rather than sets, so the mix shows its level at each sample.
		 */
		void renderSamples(int[] buffer, int offset, int length) {
			for (int i = offset; i < offset + length; i++)
				buffer[i] += level;
		}
	}

	@Test
	void mixerRunsTasksAtTheirSample() {
		SchedulerQueue mixer = new SchedulerQueue();
		Level stream = new Level();
		mixer.addChild(stream);
		int[] ran = new int[1];
		boolean[] cancelled = new boolean[1];
		mixer.schedule(new AbstractTask() { // raises the level every 4 samples, three times
			// Returning 4 reschedules the task four samples on and -1 ends it, giving runs at
			// samples 4, 8 and 12.
			int execute(SchedulerQueue queue) { stream.level++; return ++ran[0] < 3 ? 4 : -1; }
			void cancel() { cancelled[0] = true; }
		}, 4);
		mixer.schedule(new AbstractTask() { // silences the stream at sample 14
			int execute(SchedulerQueue queue) { stream.rendering = false; return -1; }
			void cancel() { }
		}, 14);
		int[] mix = new int[16];
		// Splitting the render at 10 checks that the run due at 12 and the stop at 14 still land
		// in the second call.
		mixer.render(mix, 0, 10);
		mixer.render(mix, 10, 6);
		assertArrayEquals(new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 0, 0 }, mix);
		assertEquals(3, ran[0]);
		assertTrue(cancelled[0]);
	}

	// Packs values into bytes, low bit first, as Vorbis does.
	static final class Bits {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int current, count;

		/**
		 * Bits stay in current until eight are gathered, and a trailing partial byte is never
		 * written. That is why the audio ends with 16 zero bits.
		 */
		Bits put(long value, int bits) {
			for (int i = 0; i < bits; i++) {
				current |= (int) (value >> i & 1) << count;
				if (++count == 8) {
					out.write(current);
					current = count = 0;
				}
			}
			return this;
		}
	}

	@Test
	void vorbisResidueAndMappingDecode() {
		// The mantissa sits in the low 21 bits, the exponent above it and the sign in bit 31. The
		// value is mantissa times 2^(exponent - 788), so 2^20 x 2^(768 - 788) = 1.
		long one = 768L << 21 | 1 << 20, minusOne = 0x80000000L | one; // Vorbis floats 1.0 and -1.0
		Bits bits = new Bits();
		// Class book: 1 dimension, 2 entries of length 1, no lookup.
		bits.put(0x564342, 24).put(1, 16).put(2, 24).put(0, 1).put(0, 1).put(0, 5).put(0, 5).put(0, 4);
		// Vector book: 2 dimensions, 4 entries ordered at length 2, lookup type 1 with values -1 and 1.
		bits.put(0x564342, 24).put(2, 16).put(4, 24).put(1, 1).put(1, 5).put(4, 3);
		// Value bits are 1 + 1 = 2, then the multiplicands 0 and 2 give the values -1 + 0 x 1 = -1
		// and -1 + 2 x 1 = 1.
		bits.put(1, 4).put(minusOne, 32).put(one, 32).put(1, 4).put(0, 1).put(0, 2).put(2, 2);
		// Residue type 1 over [0, 8) in partitions of 4, 2 classes by book 0; class 1 uses book 1 in pass 0.
		bits.put(1, 16).put(0, 24).put(8, 24).put(3, 24).put(1, 6).put(0, 8);
		// Partition size 3 means 4 and classes 1 means 2. Each class gets three cascade bits and a
		// flag: class 0 has none, class 1 has pass 0 only, followed by that pass's book number 1.
		bits.put(0, 3).put(0, 1).put(1, 3).put(0, 1).put(1, 8);
		// Mapping: 2 submaps, no coupling, channel on submap 1; floors and residues 3/4 and 5/6.
		bits.put(0, 16).put(1, 1).put(1, 4).put(0, 1).put(0, 2).put(1, 4);
		// Each submap has an unused byte, then its floor and residue numbers.
		bits.put(0, 8).put(3, 8).put(4, 8).put(0, 8).put(5, 8).put(6, 8);
		// Audio: partition 0 is class 1 (code 1), vectors entry 1 (code 01) and entry 2 (code 10);
		// partition 1 is class 0 (code 0).
		bits.put(1, 1).put(0, 1).put(1, 1).put(1, 1).put(0, 1).put(0, 1).put(0, 16);
		BitStream.setData(bits.out.toByteArray(), 0);
		// The constructors read the stream in turn, so the books, residue and mapping must be
		// built in the order they were packed.
		BitStream.codebooks = new Codebook[] { new Codebook(), new Codebook() };
		VorbisResidue residue = new VorbisResidue();
		ToneEnvelope mapping = new ToneEnvelope();
		assertEquals(2, mapping.submapCount);
		assertEquals(1, mapping.mux);
		assertArrayEquals(new int[] { 3, 5 }, mapping.submapFloors);
		assertArrayEquals(new int[] { 4, 6 }, mapping.submapResidues);
		float[] out = { 9, 9, 9, 9, 9, 9, 9, 9, 9 };
		residue.decodeInto(out, 8, false);
		// With two dimensions and values -1 and 1, entry 1 gives (1, -1) and entry 2 gives (-1,
		// 1). Class 0 has no book, so partition 1 is zero, and out[8] lies past the 8 decoded
		// values and keeps 9.
		assertArrayEquals(new float[] { 1, -1, -1, 1, 0, 0, 0, 0, 9 }, out);
		residue.decodeInto(out, 8, true);
		assertArrayEquals(new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 9 }, out);
	}
}
