/*
 * Loads a sound effect made of up to ten optional tone synthesizers plus a loop range in
 * milliseconds, mixes them into 8-bit samples at 22050 Hz, and wraps the result in an
 * AudioResampler. The constructor reads the tones and the loop bounds from a wrapped byte stream.
 * trimSilence shifts all tone offsets and the loop range earlier by whole 20 ms steps. It changes
 * what later calls to render() and toSample() produce.
 */
package unnamed;

final class SoundEffect {
    /**
     * The buffer spans the latest tone end, offset plus duration, so a tone of 500 ms at offset
     * 100 gives 600 ms, or 13230 samples; with no tones this yields an empty array.
     */
    private final byte[] render() {
        int effectDuration = 0;

        int tone;
        for (tone = 0; tone < 10; ++tone) {
            if (tones[tone] != null && tones[tone].duration + tones[tone].offset > effectDuration) {
                effectDuration = tones[tone].duration + tones[tone].offset;
            }
        }
        if (effectDuration == 0) {
            return new byte[0];
        }
        else {
            byte[] audioBuffer = new byte[22050 * effectDuration / 1000];

            for (tone = 0; tone < 10; ++tone) {
                if (tones[tone] != null) {
                    int sampleCount = tones[tone].duration * 22050 / 1000;
                    int sampleOffset = tones[tone].offset * 22050 / 1000;
                    int[] toneSamples = tones[tone].render(sampleCount, tones[tone].duration);

                    for (int outputOffset = 0; outputOffset < sampleCount; ++outputOffset) {
                        int position = outputOffset + sampleOffset;
                        // Each tone's output is shifted right by 8 before it is added to what
                        // earlier tones left at that position.
                        int sample = audioBuffer[position] + (toneSamples[outputOffset] >> 8);

                        // Clamp to the signed 8-bit range
                        if ((sample + 128 & ~0xFF) != 0) {
                            // sample >> 31 is 0 when the sample is positive and -1 when negative,
                            // so the XOR gives 127 or -128.
                            sample = sample >> 31 ^ 127;
                        }
                        audioBuffer[position] = (byte) sample;
                    }
                }
            }
            return audioBuffer;
        }
    }

    /**
     * Takes the smallest start time in 20 ms units across all tones and, if the loop range is
     * non-empty, its start. It moves everything back by that amount and returns the step count.
     * For example, offsets 70 and 130 give 3 steps, 60 ms, which leaves offsets 10 and 70.
     */
    final int trimSilence() {
        int silenceDuration = 9999999;

        int tone;
        for (tone = 0; tone < 10; ++tone) {
            if (tones[tone] != null && tones[tone].offset / 20 < silenceDuration) {
                silenceDuration = tones[tone].offset / 20;
            }
        }
        if (startMs < endMs && startMs / 20 < silenceDuration) {
            silenceDuration = startMs / 20;
        }
        // Returns 0, with nothing changed, when there are no tones or when some start is already
        // under 20 ms.
        if (silenceDuration != 9999999 && silenceDuration != 0) {
            for (tone = 0; tone < 10; ++tone) {
                if (tones[tone] != null) {
                    tones[tone].offset -= silenceDuration * 20;
                }
            }
            if (startMs < endMs) {
                startMs -= silenceDuration * 20;
                endMs -= silenceDuration * 20;
            }
            return silenceDuration;
        }
        else {
            return 0;
        }
    }

    /**
     * Returns null when the loader yields no data for the track and file ids.
     */
    static final SoundEffect load(Object[] assetSource, int trackId, int fileId) {
        byte[] trackData = BufferLoader.load(fileId, trackId, (byte) -17, assetSource);
        return trackData == null ? null : new SoundEffect(StreamWrapper.wrap(trackData, new Object[3], (byte) -56));
    }

    private Synthesizer[] tones;
    private int endMs;
    private int startMs;

    /**
     * Each of the ten slots begins with a byte flag; a nonzero flag means a Synthesizer reads its
     * data from the stream next, so the order of reads must match the stored layout.
     */
    private SoundEffect(Object[] buffer) {
        this.tones = new Synthesizer[10];

        for (int k = 0; k < 10; ++k) {
            if (UnsignedByteReader.read(false, buffer) != 0) {
                ((int[]) buffer[0])[0] -= -1341343837;
                this.tones[k] = new Synthesizer();
                this.tones[k].setup(buffer);
            }
        }

        // The loop start and end are read as shorts after all ten tone slots.
        this.startMs = ShortReader.read((byte) -92, buffer);
        this.endMs = ShortReader.read((byte) -113, buffer);
    }

    final AudioResampler toSample() {
        byte[] audioData = render();
        // Converts the loop bounds from milliseconds to sample positions, so 1000 ms becomes
        // sample 22050.
        int startPosition = 22050 * startMs / 1000;
        int endPosition = 22050 * endMs / 1000;
        return new AudioResampler(22050, audioData, startPosition, endPosition);
    }
}
