package unnamed;

final class SoundEffect {
    private final byte[] render() {
        int effectDuration = 0;

        int noteVolume;
        for (noteVolume = 0; noteVolume < 10; ++noteVolume) {
            if (tones[noteVolume] != null && tones[noteVolume].pitchDepth + tones[noteVolume].pitchBase > effectDuration) {
                effectDuration = tones[noteVolume].pitchDepth + tones[noteVolume].pitchBase;
            }
        }
        if (effectDuration == 0) {
            return new byte[0];
        }
        else {
            byte[] audioBuffer = new byte[22050 * effectDuration / 1000];

            for (noteVolume = 0; noteVolume < 10; ++noteVolume) {
                if (tones[noteVolume] != null) {
                    int pitchDuration = tones[noteVolume].pitchDepth * 22050 / 1000;
                    int pitchOffset = tones[noteVolume].pitchBase * 22050 / 1000;
                    int[] resampled = tones[noteVolume].render(pitchDuration, tones[noteVolume].pitchDepth);

                    for (int outputOffset = 0; outputOffset < pitchDuration; ++outputOffset) {
                        int positionInTone = outputOffset + pitchOffset;
                        int audioPosition = audioBuffer[positionInTone] + (resampled[outputOffset] >> 8);

                        // Clamp to the signed 8-bit range
                        if ((audioPosition + 128 & ~0xFF) != 0) {
                            audioPosition = audioPosition >> 31 ^ 127;
                        }
                        audioBuffer[positionInTone] = (byte) audioPosition;
                    }
                }
            }
            return audioBuffer;
        }
    }

    final int trimSilence() {
        int silenceDuration = 9999999;

        int offset;
        for (offset = 0; offset < 10; ++offset) {
            if (tones[offset] != null && tones[offset].pitchBase / 20 < silenceDuration) {
                silenceDuration = tones[offset].pitchBase / 20;
            }
        }
        if (startMs < endMs && startMs / 20 < silenceDuration) {
            silenceDuration = startMs / 20;
        }
        if (silenceDuration != 9999999 && silenceDuration != 0) {
            for (offset = 0; offset < 10; ++offset) {
                if (tones[offset] != null) {
                    tones[offset].pitchBase -= silenceDuration * 20;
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

    static final SoundEffect load(Object[] assetSource, int trackId, int fileId) {
        byte[] trackData = BufferLoader.load(fileId, trackId, (byte) -17, assetSource);
        return trackData == null ? null : new SoundEffect(StreamWrapper.wrap(trackData, new Object[3], (byte) -56));
    }

    private Synthesizer[] tones;
    private int endMs;
    private int startMs;

    private SoundEffect(Object[] buffer) {
        this.tones = new Synthesizer[10];

        for (int k = 0; k < 10; ++k) {
            if (VarIntReader.read(false, buffer) != 0) {
                ((int[]) buffer[0])[0] -= -1341343837;
                this.tones[k] = new Synthesizer();
                this.tones[k].setup(buffer);
            }
        }

        this.startMs = HeaderReader.read((byte) -92, buffer);
        this.endMs = HeaderReader.read((byte) -113, buffer);
    }

    final AudioResampler toSample() {
        byte[] audioData = render();
        int startPosition = 22050 * startMs / 1000;
        int endPosition = 22050 * endMs / 1000;
        return new AudioResampler(22050, audioData, startPosition, endPosition);
    }
}
