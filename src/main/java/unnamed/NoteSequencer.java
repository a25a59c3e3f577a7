/*
 * Decodes a compact music encoding into a standard MIDI file held in data, then scans that file to
 * record which keys each program plays. create loads the packed bytes and passes them to the
 * private constructor. The constructor makes two passes: the first counts events by kind and sizes
 * the output, and the second rebuilds each track by pulling values from per-kind byte streams.
 * prepare reads data only after construction: it walks the tracks in time order, tracks bank and
 * program per channel, and fills table with a 128-entry key flag array per program. release drops
 * table so the next prepare builds it again.
 */
package unnamed;

final class NoteSequencer extends LinkedNode {
	/**
	 * Maps a program key (bank bits plus program number) to a ByteNode whose samples array flags
	 * each key played on that program; null until prepare runs.
	 */
	IntKeyMap	table;
	/**
	 * The rebuilt MIDI file bytes, written once by the constructor and read by prepare through
	 * TrackReader.
	 */
	byte[]		data;

	/**
	 * Returns at once while table is set, so the scan runs once per release. Each pass of the
	 * outer loop takes the track nextTrack picks and handles all of its events that share that
	 * track's current time, stopping when isFinished reports every track ended.
	 */
	final void prepare() {
		try {
			if (table != null) {
				return;
			}
			table = new IntKeyMap(16);
			int[] banks = new int[16];
			int[] programs = new int[16];
			// Channel 9 starts with bank and program 128 rather than 0, so its notes land under a
			// different table key than other channels' defaults.
			programs[9] = banks[9] = 128;
			TrackReader reader = new TrackReader(data);
			int trackCount = reader.getTrackCount();
			// Each track's first delta is read before the main loop so that every track has a
			// start time in trackTimes.
			for (int track = 0; track < trackCount; track++) {
				reader.selectTrack(track);
				reader.readDeltaTime(track);
				reader.markTrackPosition(track);
			}
			for (;;) {
				int track = reader.nextTrack();
				int time = reader.trackTimes[track];
				// Reading a nonzero delta moves trackTimes[track] and ends this inner loop,
				// letting another track come first.
				while (reader.trackTimes[track] == time) {
					reader.selectTrack(track);
					int event = reader.readEvent(track);
					// A value of 1 marks the end of the track; finishTrack and markTrackPosition
					// run before isFinished is checked.
					if (event == 1) {
						reader.finishTrack();
						reader.markTrackPosition(track);
						if (reader.isFinished()) {
							return;
						}
						break;
					}
					// The event packs the status byte in bits 0-7, the first data byte in bits
					// 8-15 and the second in bits 16-23.
					int status = event & 240;
					if (status == 176) {
						int channel = event & 15;
						int controller = event >> 8 & 127;
						int value = event >> 16 & 127;
						// Controller 0 goes into bits 14-20 and controller 32 into bits 7-13; each
						// mask clears that 7-bit field before the new value is added. Value 2 on
						// controller 0 sets the field to 2<<14 = 32768 and keeps the other bits.
						if (controller == 0) {
							banks[channel] = ((banks[channel] & -2080769) + (value << 14));
						}
						if (controller == 32) {
							banks[channel] = ((banks[channel] & -16257) + (value << 7));
						}
					}
					if (status == 192) {
						int channel = event & 15;
						// The program key is bank plus the 7-bit program number, so bank 32768
						// with program 5 gives 32773.
						programs[channel] = banks[channel] + (event >> 8 & 127);
					}
					if (status == 144) {
						int channel = event & 15;
						int key = event >> 8 & 127;
						int velocity = event >> 16 & 127;
						// A note on with velocity 0 marks nothing, and flags are only ever set to
						// 1, never cleared.
						if (velocity > 0) {
							int program = programs[channel];
							ByteNode usedKeys = ((ByteNode) (table.get(program)));
							// The flag array is created on the first audible note for a program
							// and is indexed by key 0-127.
							if (usedKeys == null) {
								usedKeys = new ByteNode(new byte[128]);
								table.put(usedKeys, program);
							}
							usedKeys.samples[key] = (byte) 1;
						}
					}
					reader.readDeltaTime(track);
					reader.markTrackPosition(track);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}

	/**
	 * Returns null when BufferLoader yields no bytes; otherwise the bytes are wrapped with a fresh
	 * 3-slot array and decoded by the constructor.
	 */
	static final NoteSequencer create(Object[] archive, int groupId, int fileId) {
		byte[] bytes = BufferLoader.load(fileId, groupId, (byte) -17, archive);
		try {
			if (bytes == null) {
				return null;
			}
			return new NoteSequencer(StreamWrapper.wrap(bytes, new Object[3], (byte) -56));
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}

	/**
	 * Only table is dropped; data stays, so a later prepare rescans the same bytes.
	 */
	final void release() {
		table = null;
	}

	/**
	 * Input layout: a trailer holding the track count and division; from offset 0, one opcode byte
	 * per event; then a block of delta varints; then one byte of controller number change per
	 * controller event; then one byte stream per kind of value.
	 */
	private NoteSequencer(Object[] buffer) {
		// the track count and time division are stored in the last three bytes
		((int[]) buffer[0])[0] = (((byte[]) buffer[2]).length - 3) * -1341343837;
		int trackCount = UnsignedByteReader.read(false, buffer);
		int division = ShortReader.read((byte) -65, buffer);
		// 14 bytes cover the header written below, and 10 per track cover each track's chunk
		// framing and its end marker bytes other than the status byte.
		int length = 14 + trackCount * 10;
		((int[]) buffer[0])[0] = 0;
		int tempoCount = 0;
		int controllerCount = 0;
		int noteOnCount = 0;
		int noteOffCount = 0;
		int pitchBendCount = 0;
		int channelPressureCount = 0;
		int keyPressureCount = 0;
		int programChangeCount = 0;
		for (int track = 0; track < trackCount; track++) {
			// Running status restarts in each track, so the first event of a track always counts a
			// status byte.
			int lastStatus = -1;
			for (;;) {
				int opcode = UnsignedByteReader.read(false, buffer);
				// A status byte is only counted when it differs from the previous one (running
				// status). This must match the second pass exactly, or data gets the wrong size.
				// The end of a track always gets its 255: no meta event runs on after a tempo.
				if (opcode != lastStatus || opcode == 7) {
					length++;
				}
				// Only the low nibble is the event kind; the high nibble carries the channel
				// change used in pass two.
				lastStatus = opcode & 15;
				if (opcode == 7) {
					break;
				}
				// Opcode 23 is tested before the low nibble, because 23 & 15 is 7, the same nibble
				// as the end marker.
				if (opcode == 23) {
					tempoCount++;
				} else if (lastStatus == 0) {
					noteOnCount++;
				} else if (lastStatus == 1) {
					noteOffCount++;
				} else if (lastStatus == 2) {
					controllerCount++;
				} else if (lastStatus == 3) {
					pitchBendCount++;
				} else if (lastStatus == 4) {
					channelPressureCount++;
				} else if (lastStatus == 5) {
					keyPressureCount++;
				} else if (lastStatus == 6) {
					programChangeCount++;
				} else
					throw new RuntimeException();
			}
		}
		// Adds the data bytes pass two writes per event: 5 for a tempo (type, length and three
		// value bytes), 2 each for note on, note off, controller, pitch bend and key pressure, and
		// 1 each for channel pressure and program change. For example, 3 note ons and 1 program
		// change add 7.
		length += 5 * tempoCount + 2 * (noteOnCount + noteOffCount + controllerCount + pitchBendCount + keyPressureCount)
				+ (channelPressureCount + programChangeCount);
		int deltaStart = ((int[]) buffer[0])[0] * 1269642251;
		// One delta per counted event plus one per track, because the opcode 7 that ends a track
		// is not in any count.
		int eventCount = (trackCount + tempoCount + controllerCount + noteOnCount + noteOffCount + pitchBendCount
				+ channelPressureCount + keyPressureCount + programChangeCount);
		for (int event = 0; event < eventCount; event++)
			LinkNode.readVarInt(buffer, false);
		// The varints are skipped only to measure them: the output is given as many delta bytes as
		// this section holds in the input.
		length += ((int[]) buffer[0])[0] * 1269642251 - deltaStart;
		int controllerStart = ((int[]) buffer[0])[0] * 1269642251;
		int modulationCount = 0;
		int modulationLsbCount = 0;
		int volumeCount = 0;
		int volumeLsbCount = 0;
		int panCount = 0;
		int panLsbCount = 0;
		int nrpnMsbCount = 0;
		int nrpnLsbCount = 0;
		int rpnMsbCount = 0;
		int rpnLsbCount = 0;
		int switchCount = 0;
		int otherControllerCount = 0;
		int controller = 0;
		for (int event = 0; event < controllerCount; event++) {
			int controllerDelta = UnsignedByteReader.read(false, buffer);
			// Controller numbers are kept as changes mod 128: from 120, a change of 10 gives (120
			// + 10) & 127 = 2.
			controller = controller + controllerDelta & 127;
			// Bank select values go with program changes because pass two reads both from the
			// program stream, in event order.
			if (controller == 0 || controller == 32)
				programChangeCount++;
			else if (controller == 1)
				modulationCount++;
			else if (controller == 33)
				modulationLsbCount++;
			else if (controller == 7)
				volumeCount++;
			else if (controller == 39)
				volumeLsbCount++;
			else if (controller == 10)
				panCount++;
			else if (controller == 42)
				panLsbCount++;
			else if (controller == 99)
				nrpnMsbCount++;
			else if (controller == 98)
				nrpnLsbCount++;
			else if (controller == 101)
				rpnMsbCount++;
			else if (controller == 100)
				rpnLsbCount++;
			else if (controller == 64 || controller == 65 || controller == 120
					|| controller == 121 || controller == 123)
				switchCount++;
			else
				otherControllerCount++;
		}
		// Opcodes sit at the very start of the input, so pass two reads them by direct index from
		// 0 and not through the stream position.
		int opcodeIndex = 0;
		// Each stream's start is taken from the running position, which then skips that stream's
		// byte count; the order here is the layout of the streams in the input. Note on, note off
		// and key pressure share one key stream, and pitch bend has separate MSB and LSB streams.
		int switchOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += switchCount * -1341343837;
		int keyPressureOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += keyPressureCount * -1341343837;
		int channelPressureOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += channelPressureCount * -1341343837;
		int pitchBendMsbOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += pitchBendCount * -1341343837;
		int modulationOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += modulationCount * -1341343837;
		int volumeOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += volumeCount * -1341343837;
		int panOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += panCount * -1341343837;
		int keyOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += (noteOnCount + noteOffCount + keyPressureCount) * -1341343837;
		int noteOnVelocityOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += noteOnCount * -1341343837;
		int otherControllerOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += otherControllerCount * -1341343837;
		int noteOffVelocityOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += noteOffCount * -1341343837;
		int modulationLsbOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += modulationLsbCount * -1341343837;
		int volumeLsbOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += volumeLsbCount * -1341343837;
		int panLsbOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += panLsbCount * -1341343837;
		int programOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += programChangeCount * -1341343837;
		int pitchBendLsbOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += pitchBendCount * -1341343837;
		int nrpnMsbOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += nrpnMsbCount * -1341343837;
		int nrpnLsbOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += nrpnLsbCount * -1341343837;
		int rpnMsbOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += rpnMsbCount * -1341343837;
		int rpnLsbOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += rpnLsbCount * -1341343837;
		int tempoOffset = ((int[]) buffer[0])[0] * 1269642251;
		((int[]) buffer[0])[0] += tempoCount * 270935785;
		data = new byte[length];
		Object[] output = StreamWrapper.wrap(data, new Object[3], (byte) -56);
		IntWriter.writeInt(1297377380, 406367888, output);
		IntWriter.writeInt(6, 406367888, output);
		// Format 1 is used for more than one track, otherwise format 0.
		int format = trackCount > 1 ? 1 : 0;
		ShortWriter.writeShort(format, output, (byte) -120);
		ShortWriter.writeShort(trackCount, output, (byte) -11);
		ShortWriter.writeShort(division, output, (byte) 124);
		((int[]) buffer[0])[0] = deltaStart * -1341343837;
		// These running values persist across tracks and are never reset; each stream holds signed
		// changes from the previous value of its kind.
		int channel = 0;
		int key = 0;
		int noteOnVelocity = 0;
		int noteOffVelocity = 0;
		int pitchBend = 0;
		int channelPressure = 0;
		int keyPressure = 0;
		int[] controllerValues = new int[128];
		int currentController = 0;
		for (int track = 0; track < trackCount; track++) {
			IntWriter.writeInt(1297379947, 406367888, output);
			((int[]) output[0])[0] -= 1070408052;
			// trackStart marks where the track body begins; at the end marker, ChunkWriter gets
			// the distance from here to the current position as the track's length.
			int trackStart = ((int[]) output[0])[0] * 1269642251;
			int lastStatus = -1;
			for (;;) {
				int delta = LinkNode.readVarInt(buffer, false);
				// delta time as a variable-length quantity
				if ((delta & -128) != 0) {
					if ((delta & -16384) != 0) {
						if ((delta & -2097152) != 0) {
							if ((delta & -268435456) != 0)
								WriteCounters.writeByte(128 | delta >>> 2022675356, (byte) 36,
										output);
							WriteCounters.writeByte((0x1001b554 | delta) >>> 2039535253, (byte) 36,
									output);
						}
						WriteCounters.writeByte(128 | delta >>> -243916594, (byte) 36,
								output);
					}
					WriteCounters.writeByte(128 | delta >>> 1235756391, (byte) 36,
							output);
				}
				WriteCounters.writeByte(127 & delta, (byte) 36, output);
				// opcodeIndex also runs across all tracks, matching the order pass one read them
				// in.
				int opcode = ((byte[]) buffer[2])[opcodeIndex++] & 255;
				boolean statusChanged = opcode != lastStatus || opcode == 7;
				lastStatus = opcode & 15;
				if (opcode == 7) {
					if (statusChanged)
						WriteCounters.writeByte(255, (byte) 36, output);
					WriteCounters.writeByte(47, (byte) 36, output);
					WriteCounters.writeByte(0, (byte) 36, output);
					ChunkWriter.writeLength(output, false,
							((int[]) output[0])[0] * 1269642251 - trackStart);
					break;
				}
				// A tempo becomes a set-tempo meta event (255, 81, length 3), followed by three
				// bytes copied unchanged from the tempo stream.
				if (opcode == 23) {
					if (statusChanged)
						WriteCounters.writeByte(255, (byte) 36, output);
					WriteCounters.writeByte(81, (byte) 36, output);
					WriteCounters.writeByte(3, (byte) 36, output);
					WriteCounters.writeByte(((byte[]) buffer[2])[tempoOffset++],
							(byte) 36, output);
					WriteCounters.writeByte(((byte[]) buffer[2])[tempoOffset++],
							(byte) 36, output);
					WriteCounters.writeByte(((byte[]) buffer[2])[tempoOffset++],
							(byte) 36, output);
				} else {
					// The channel is stored as an XOR change in the opcode's high nibble: from
					// channel 2, a high nibble of 3 gives 2 ^ 3 = 1.
					channel ^= opcode >> 4;
					if (lastStatus == 0) {
						if (statusChanged)
							WriteCounters.writeByte(144 + channel, (byte) 36,
									output);
						// Keys and velocities add signed byte changes and only their low 7 bits
						// are written, so a sum outside 0-127 still yields a valid data byte.
						key += ((byte[]) buffer[2])[keyOffset++];
						noteOnVelocity += ((byte[]) buffer[2])[noteOnVelocityOffset++];
						WriteCounters.writeByte(key & 127, (byte) 36,
								output);
						WriteCounters.writeByte(noteOnVelocity & 127, (byte) 36,
								output);
					} else if (lastStatus == 1) {
						if (statusChanged)
							WriteCounters.writeByte(128 + channel, (byte) 36,
									output);
						key += ((byte[]) buffer[2])[keyOffset++];
						noteOffVelocity += ((byte[]) buffer[2])[noteOffVelocityOffset++];
						WriteCounters.writeByte(key & 127, (byte) 36,
								output);
						WriteCounters.writeByte(noteOffVelocity & 127, (byte) 36,
								output);
					} else if (lastStatus == 2) {
						if (statusChanged)
							WriteCounters.writeByte(176 + channel, (byte) 36,
									output);
						// Uses the same mod-128 controller tracking as pass one, reading the
						// change stream that starts at controllerStart.
						currentController = currentController + ((byte[]) buffer[2])[controllerStart++] & 127;
						WriteCounters.writeByte(currentController, (byte) 36, output);
						byte change;
						if (currentController == 0 || currentController == 32)
							change = ((byte[]) buffer[2])[programOffset++];
						else if (currentController == 1)
							change = ((byte[]) buffer[2])[modulationOffset++];
						else if (currentController == 33)
							change = ((byte[]) buffer[2])[modulationLsbOffset++];
						else if (currentController == 7)
							change = ((byte[]) buffer[2])[volumeOffset++];
						else if (currentController == 39)
							change = ((byte[]) buffer[2])[volumeLsbOffset++];
						else if (currentController == 10)
							change = ((byte[]) buffer[2])[panOffset++];
						else if (currentController == 42)
							change = ((byte[]) buffer[2])[panLsbOffset++];
						else if (currentController == 99)
							change = ((byte[]) buffer[2])[nrpnMsbOffset++];
						else if (currentController == 98)
							change = ((byte[]) buffer[2])[nrpnLsbOffset++];
						else if (currentController == 101)
							change = ((byte[]) buffer[2])[rpnMsbOffset++];
						else if (currentController == 100)
							change = ((byte[]) buffer[2])[rpnLsbOffset++];
						else if (currentController == 64 || currentController == 65 || currentController == 120
								|| currentController == 121 || currentController == 123)
							change = ((byte[]) buffer[2])[switchOffset++];
						else
							change = ((byte[]) buffer[2])[otherControllerOffset++];
						// controller values are stored as changes from the previous value
						int value = change + controllerValues[currentController];
						// controllerValues is indexed by controller number alone and is shared by
						// all channels.
						controllerValues[currentController] = value;
						WriteCounters.writeByte(value & 127, (byte) 36, output);
					} else if (lastStatus == 3) {
						if (statusChanged)
							WriteCounters.writeByte(224 + channel, (byte) 36,
									output);
						// Pitch bend adds a 14-bit change made from the LSB byte plus the MSB byte
						// shifted by 7, and is written LSB first: a value of 8192 writes 0, then
						// 64.
						pitchBend = pitchBend + ((byte[]) buffer[2])[pitchBendLsbOffset++]
								+ (((byte[]) buffer[2])[pitchBendMsbOffset++] << 7);
						WriteCounters.writeByte(pitchBend & 127, (byte) 36,
								output);
						WriteCounters.writeByte(pitchBend >> 7 & 127, (byte) 36,
								output);
					} else if (lastStatus == 4) {
						if (statusChanged)
							WriteCounters.writeByte(208 + channel, (byte) 36,
									output);
						channelPressure += ((byte[]) buffer[2])[channelPressureOffset++];
						WriteCounters.writeByte(channelPressure & 127, (byte) 36,
								output);
					} else if (lastStatus == 5) {
						if (statusChanged)
							WriteCounters.writeByte(160 + channel, (byte) 36,
									output);
						key += ((byte[]) buffer[2])[keyOffset++];
						keyPressure += ((byte[]) buffer[2])[keyPressureOffset++];
						WriteCounters.writeByte(key & 127, (byte) 36,
								output);
						WriteCounters.writeByte(keyPressure & 127, (byte) 36,
								output);
					} else if (lastStatus == 6) {
						if (statusChanged)
							WriteCounters.writeByte(192 + channel, (byte) 36,
									output);
						// Program change bytes are written as read, unlike the other kinds, which
						// accumulate changes.
						WriteCounters.writeByte(((byte[]) buffer[2])[programOffset++],
								(byte) 36, output);
					} else
						throw new RuntimeException();
				}
			}
		}
	}
}
