/*
 * Indexes a standard MIDI file's tracks once, then reads all of them through one shared buffer
 * whose position is switched between tracks. A caller picks the earliest track with nextTrack,
 * selects it, reads its delta time and event, and marks its position back. This keeps each track's
 * place between turns.
 */
package unnamed;

// Reads a standard MIDI file's tracks side by side: each track keeps its read position (-1 once
// finished), its time in ticks and its running status.
final class TrackReader {
	private final Object[] buffer;
	private final int[] trackPositions;
	private final int[] runningStatus;
	final int[] trackTimes;

	TrackReader(byte[] data) {
		buffer = StreamWrapper.wrap(data, new Object[3], (byte) -56);
		((int[]) buffer[0])[0] = 10 * -1341343837;
		// The track count sits at byte 10 of the header chunk, after its four-byte tag, four-byte
		// length and two-byte format.
		int trackCount = ShortReader.read((byte) 0, buffer);
		trackPositions = new int[trackCount];
		runningStatus = new int[trackCount];
		trackTimes = new int[trackCount];
		// The first track chunk starts at 14, right after the header. Each chunk's length is at +4
		// and its data at +8, so a track of length 100 at 14 puts the next one at 122.
		int position = 14;
		for (int track = 0; track < trackCount; track++) {
			((int[]) buffer[0])[0] = (position + 4) * -1341343837;
			trackPositions[track] = position + 8;
			position += 8 + IntReader.read(false, buffer);
		}
	}

	final int getTrackCount() {
		return trackPositions.length;
	}

	final void selectTrack(int track) {
		((int[]) buffer[0])[0] = trackPositions[track] * -1341343837;
	}

	final void markTrackPosition(int track) {
		// Saves where the shared buffer stopped reading, so the next selectTrack resumes there.
		trackPositions[track] = ((int[]) buffer[0])[0] * 1269642251;
	}

	/**
	 * Sets the shared position to -1, so a markTrackPosition that follows stores a negative
	 * position, which isFinished and nextTrack treat as finished.
	 */
	final void finishTrack() {
		((int[]) buffer[0])[0] = -1 * -1341343837;
	}

	final boolean isFinished() {
		for (int track = 0; track < trackPositions.length; track++) {
			if (trackPositions[track] >= 0) {
				return false;
			}
		}
		return true;
	}

	final void readDeltaTime(int track) {
		// Delta times add up, so trackTimes holds each track's absolute tick.
		trackTimes[track] += LinkNode.readVarInt(buffer, false);
	}

	// The unfinished track whose next event comes first.
	final int nextTrack() {
		int next = -1;
		for (int track = 0; track < trackPositions.length; track++) {
			// Only a strictly earlier time replaces next, so ties go to the lowest track; the
			// result is -1 when every track is finished.
			if (trackPositions[track] >= 0 && (next < 0 || trackTimes[track] < trackTimes[next])) {
				next = track;
			}
		}
		return next;
	}

	// Returns a channel event as status | first data byte << 8 | second << 16, a meta or system
	// event as its status byte alone, and 1 for the end of the track.
	final int readEvent(int track) {
		// Peeks at the byte without moving, so under running status a data byte is left to be read
		// as data.
		int status = ((byte[]) buffer[2])[((int[]) buffer[0])[0] * 1269642251] & 255;
		if (status < 128) {
			status = runningStatus[track];
		} else {
			// The status byte is consumed only when it is one.
			UnsignedByteReader.read(false, buffer);
		}
		// Meta and system events are skipped by their variable-length size. Only meta events (255)
		// have a type byte, and type 47 marks the end of the track.
		if (status >= 240) {
			int type = status == 255 ? UnsignedByteReader.read(false, buffer) : 0;
			((int[]) buffer[0])[0] += LinkNode.readVarInt(buffer, false) * -1341343837;
			return status == 255 && type == 47 ? 1 : status;
		}
		runningStatus[track] = status;
		int event = status | UnsignedByteReader.read(false, buffer) << 8;
		// Program change and channel pressure (0xC0 to 0xDF, matched through mask 224) carry one
		// data byte; the other channel events carry two.
		if ((status & 224) == 192) {
			return event;
		}
		return event | UnsignedByteReader.read(false, buffer) << 16;
	}
}
