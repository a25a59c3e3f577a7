/*
 * Renders one synthesized sound as ints clamped to the signed 16-bit range. setup reads envelopes,
 * voice entries, echo, timing and filter settings from a stream, and it must run before render,
 * which uses pitchEnv, volumeEnv, filter and filterEnv without null checks. render mixes up to
 * five voices, then applies optional vibrato, tremolo, gate, echo and filter stages. The tables
 * and work arrays are static and shared, so each render overwrites the previous result.
 */
package unnamed;

import java.util.Random;

final class Synthesizer {

	private int[] noteVolumes;
	private EnvelopeCurve vibratoRateEnv;
	private EnvelopeCurve lfoEnvA;
	private static int[] noiseTable = new int[32768];
	private EnvelopeCurve volumeEnv;
	private EnvelopeCurve tremoloRateEnv;
	private int echoDelay = 0;
	private static int[] mixBuffer;
	private EnvelopeCurve lfoEnvB;
	private static int[] sineTable;
	private static int[] noteDelays;
	int duration = 500;
	private FilterBank filter;
	private static int[] noteGains;
	private static int[] phaseBases;
	private static int[] phases;
	private EnvelopeCurve vibratoDepthEnv;
	private int[] detune;
	private static int[] phaseSteps;
	private EnvelopeCurve pitchEnv;
	private int[] noteOffsets;
	int offset;
	private EnvelopeCurve tremoloDepthEnv;
	private EnvelopeCurve filterEnv;
	private int echoVolume = 100;

	/**
	 * The fields are read in a fixed order, so the order of these reads must match the stream
	 * layout.
	 */
	final void setup(Object[] os)
	{
		pitchEnv = new EnvelopeCurve();
		pitchEnv.readHeader(os);

		volumeEnv = new EnvelopeCurve();
		volumeEnv.readHeader(os);

		// A non-zero byte announces an optional envelope pair; the byte is stepped back over
		if (UnsignedByteReader.read(false,os) != 0) {
			((int[])os[0])[0] -= -1341343837;

			vibratoRateEnv = new EnvelopeCurve();
			vibratoRateEnv.readHeader(os);

			vibratoDepthEnv = new EnvelopeCurve();
			vibratoDepthEnv.readHeader(os);
		}

		if (UnsignedByteReader.read(false,os) != 0) {
			((int[])os[0])[0] -= -1341343837;

			tremoloRateEnv = new EnvelopeCurve();
			tremoloRateEnv.readHeader(os);

			tremoloDepthEnv = new EnvelopeCurve();
			tremoloDepthEnv.readHeader(os);
		}

		if (UnsignedByteReader.read(false,os) != 0) {
			((int[])os[0])[0] -= -1341343837;

			lfoEnvA = new EnvelopeCurve();
			lfoEnvA.readHeader(os);

			lfoEnvB = new EnvelopeCurve();
			lfoEnvB.readHeader(os);
		}

		// Voice entries end at the first zero volume; each entry gives a volume, a signed detune
		// and a start offset.
		for (int i = 0; i < 10; i++) {
			int volume = IntReader.read(os,-32768);

			if (volume == 0)
				break;

			noteVolumes[i] = volume;
			detune[i] = ObjectPool.readSigned(os,-20800);
			noteOffsets[i] = IntReader.read(os,-32768);
		}

		echoDelay = IntReader.read(os,-32768);
		echoVolume = IntReader.read(os,-32768);

		duration = ShortReader.read((byte)-105,os);
		offset = ShortReader.read((byte)44,os);

		// The filter fills filterEnv here, and render later uses it to sweep the coefficients.
		filter = new FilterBank();
		filterEnv = new EnvelopeCurve();

		filter.readParams(os,filterEnv);
	}

	/**
	 * Returns one sample at a 15-bit phase: waveform 1 is square, 2 sine, 3 a ramp from -amp, 4
	 * noise of ±amp, and any other value gives 0.
	 */
	private int applyWaveform(int phase, int amp, int waveform)
	{
		if (waveform == 1)
		{
			// For example, phase 20000 is past 16384, so that half of the cycle returns -amp.
			if ((phase & 32767) < 16384)
				return amp;
			else
				return -amp;
		}
		else if (waveform == 2)
		{
			return sineTable[phase & 32767] * amp >> 14;
		}
		else if (waveform == 3)
		{
			return ((phase & 32767) * amp >> 14) - amp;
		}
		else
		if (waveform == 4)
			return noiseTable[phase / 2607 & 32767] * amp;
		else
			return 0;
	}

	/**
	 * Returns the shared mixBuffer, which is valid only in its first sampleCount entries;
	 * sampleCount must not exceed its length of 220500.
	 */
	final int[] render(int sampleCount, int duration)
	{
		FloatArrays.clear(mixBuffer,0,sampleCount);

		// A duration under 10 returns the buffer that was just cleared, so the result is silence.
		if (duration < 10)
			return mixBuffer;

		// scale is samples per duration unit: 22050 samples over 500 gives 44.1. Offsets and the
		// echo delay are multiplied by it, and phase steps are divided by it.
		double scale = (double)sampleCount / (double)duration;

		pitchEnv.reset();
		volumeEnv.reset();

		int vibratoStep = 0;
		int vibratoBase = 0;
		int vibratoPhase = 0;

		if (vibratoRateEnv != null) {
			vibratoRateEnv.reset();
			vibratoDepthEnv.reset();

			vibratoStep = (int)(32.768D * (double)(vibratoRateEnv.end - vibratoRateEnv.start) / scale);
			vibratoBase = (int)(32.768D * (double)vibratoRateEnv.start / scale);
		}

		int tremoloStep = 0;
		int tremoloBase = 0;
		int tremoloPhase = 0;

		if (tremoloRateEnv != null)
		{
			tremoloRateEnv.reset();
			tremoloDepthEnv.reset();

			tremoloStep = (int)(32.768D * (double)(tremoloRateEnv.end - tremoloRateEnv.start) / scale);
			tremoloBase = (int)(32.768D * (double)tremoloRateEnv.start / scale);
		}

		for(int note = 0;note < 5;note++)
			if (noteVolumes[note] != 0)
			{
				phases[note] = 0;
				noteDelays[note] = (int)((double)noteOffsets[note] * scale);
				// A volume of 100 gives a gain of 16384, and the >> 15 in the mixing loop turns
				// that into half the envelope amplitude.
				noteGains[note] = (noteVolumes[note] << 14) / 100;
				phaseSteps[note] = (int)(32.768D * (double)(pitchEnv.end - pitchEnv.start) * Math.pow(1.0057929410678534D,detune[note]) / scale);
				phaseBases[note] = (int)(32.768D * (double)pitchEnv.start / scale);
			}

		int note;
		int voice;

		for(int sample = 0;sample < sampleCount;sample++)
		{
			int pitch = pitchEnv.nextSample(sampleCount);
			int amplitude = volumeEnv.nextSample(sampleCount);

			if (vibratoRateEnv != null)
			{
				int vibratoRate = vibratoRateEnv.nextSample(sampleCount);
				int vibratoDepth = vibratoDepthEnv.nextSample(sampleCount);

				pitch += applyWaveform(vibratoPhase, vibratoDepth, vibratoRateEnv.waveform) >> 1;
				vibratoPhase += ((vibratoRate * vibratoStep) >> 16) + vibratoBase;
			}

			if (tremoloRateEnv != null)
			{
				int tremoloRate = tremoloRateEnv.nextSample(sampleCount);
				int tremoloDepth = tremoloDepthEnv.nextSample(sampleCount);

				// Amplitude is scaled by (wave/2 + 32768) >> 15, so a zero wave leaves it
				// unchanged.
				amplitude = ((amplitude * ((applyWaveform(tremoloPhase, tremoloDepth, tremoloRateEnv.waveform) >> 1) + 32768)) >> 15);
				tremoloPhase += ((tremoloRate * tremoloStep) >> 16) + tremoloBase;
			}

			for(voice = 0;voice < 5;voice++)
				if (noteVolumes[voice] != 0) {
					// A voice writes at sample plus its delay and drops anything past the end; its
					// phase advances only when it writes.
					note = sample + noteDelays[voice];

					if (note < sampleCount) {
						mixBuffer[note] += applyWaveform(phases[voice], (amplitude * noteGains[voice]) >> 15, pitchEnv.waveform);

						phases[voice] += ((pitch * phaseSteps[voice]) >> 16) + phaseBases[voice];
					}
				}
		}

		// Gate: lfoUp starts at 1, so samples are zeroed until lfoPhase, which rises 256 per
		// sample, reaches lfoLevel. Then the gate flips and lets the next stretch through.
		if (lfoEnvA != null) {
			lfoEnvA.reset();
			lfoEnvB.reset();

			int lfoPhase = 0;
			int lfoSpare = 0;
			int lfoUp = 1;

			for (int j = 0; j < sampleCount; j++) {
				int lfoA = lfoEnvA.nextSample(sampleCount);
				int lfoB = lfoEnvB.nextSample(sampleCount);
				int lfoLevel;

				// The lfoEnvA sample sets the length of a muted stretch and the lfoEnvB sample
				// sets a passing one, both placed between lfoEnvA.start and lfoEnvA.end.
				if (lfoUp != 0)
					lfoLevel = lfoEnvA.start + ((lfoEnvA.end - lfoEnvA.start) * lfoA >> 8);
				else
					lfoLevel = lfoEnvA.start + ((lfoEnvA.end - lfoEnvA.start) * lfoB >> 8);

				lfoPhase += 256;

				if (lfoPhase >= lfoLevel) {
					lfoPhase = 0;
					lfoUp = (lfoUp == 0 ? 1 : 0);
				}

				if (lfoUp != 0)
					mixBuffer[j] = 0;
			}
		}

		// The echo is added in place from the front, so echoes repeat. With echoVolume 50 and
		// delay d, position 2d gains half of position d, which already holds half of position 0.
		if (echoDelay > 0 && echoVolume > 0) {
			int delay = (int) ((double)echoDelay * scale);

			for (int pos = delay; pos < sampleCount; pos++)
				mixBuffer[pos] += mixBuffer[pos - delay] * echoVolume / 100;
		}

		// Filtering runs only when segmentCounts is positive in slot 0 or slot 1.
		if (filter.segmentCounts[0] > 0 || filter.segmentCounts[1] > 0) {
			filterEnv.reset();

			int filterPosition = filterEnv.nextSample(sampleCount + 1);

			int lenA = filter.computeCoefficients(0, (float)filterPosition / 65536.0F);
			int lenB = filter.computeCoefficients(1, (float)filterPosition / 65536.0F);

			// If the buffer is shorter than lenA + lenB, filtering is skipped.
			if (sampleCount >= lenA + lenB) {
				int pos = 0;

				int limit = lenB;

				if (limit > sampleCount - lenA)
					limit = sampleCount - lenA;

				// Filtering works in place because the forward taps read positions pos through
				// pos+lenA, which are not yet overwritten, while the feedback taps read earlier
				// outputs. Only pos earlier outputs exist here, so the feedback taps stop at pos.
				for (; pos < limit; pos++) {
					int acc = (int) ((long) mixBuffer[pos + lenA] * FilterBank.fixedScale >> 16);

					int tap;
					for (tap = 0; tap < lenA; tap++)
						acc += (int) ((long) mixBuffer[pos + lenA - 1 - tap] * FilterBank.fixedCoefficients[0][tap] >> 16);

					for (tap = 0; tap < pos; tap++)
						acc -= (int) ((long) mixBuffer[pos - 1 - tap] * FilterBank.fixedCoefficients[1][tap] >> 16);

					mixBuffer[pos] = acc;

					filterPosition = filterEnv.nextSample(sampleCount + 1);
				}

				int chunk = 128;

				// Coefficients are recomputed every 128 samples
				while (true) {
					if (chunk > sampleCount - lenA)
						chunk = sampleCount - lenA;

					for (; pos < chunk; pos++) {
						int acc = (int) ((long) mixBuffer[pos + lenA] * FilterBank.fixedScale >> 16);

						int tap;
						for (tap = 0; tap < lenA; tap++)
							acc += (int) ((long) mixBuffer[pos + lenA - 1 - tap] * FilterBank.fixedCoefficients[0][tap] >> 16);

						for (tap = 0; tap < lenB; tap++)
							acc -= (int) ((long) mixBuffer[pos - 1 - tap] * FilterBank.fixedCoefficients[1][tap] >> 16);

						mixBuffer[pos] = acc;

						filterPosition = filterEnv.nextSample(sampleCount + 1);
					}

					// Tail: forward taps at or past sampleCount are skipped. With sampleCount 100,
					// lenA 4 and pos 98, tap starts at 2 and reads indices 99 and 98.
					if (pos >= sampleCount - lenA)
					{
						for (; pos < sampleCount; pos++)
						{
							int acc = 0;

							for (int tap = pos + lenA - sampleCount; tap < lenA; tap++)
								acc += (int)((long)mixBuffer[pos + lenA - 1 - tap] * FilterBank.fixedCoefficients[0][tap] >> 16);

							for (int tap = 0; tap < lenB; tap++)
								acc -= (int)((long)mixBuffer[pos - 1 - tap] * FilterBank.fixedCoefficients[1][tap] >> 16);

							mixBuffer[pos] = acc;

							filterEnv.nextSample(sampleCount + 1);
						}

						break;
					}

					lenA = filter.computeCoefficients(0, (float)filterPosition / 65536.0F);
					lenB = filter.computeCoefficients(1, (float)filterPosition / 65536.0F);

					chunk += 128;
				}
			}
		}

		for (int pos = 0; pos < sampleCount; pos++)
		{
			if (mixBuffer[pos] < -32768)
				mixBuffer[pos] = -32768;

			if (mixBuffer[pos] > 32767)
				mixBuffer[pos] = 32767;
		}

		return mixBuffer;
	}

	static {
		// The fixed seed makes the noise table the same on every run, and & 2 minus 1 gives only
		// -1 or 1.
		Random random = new Random(0L);

		for (int i = 0; i < 32768; i++)
			noiseTable[i] = (random.nextInt() & 2) - 1;

		sineTable = new int[32768];

		// Sine values stay within ±16384, which matches the >> 14 in applyWaveform and keeps its
		// result within ±amp.
		for (int i = 0; i < 32768; i++)
			sineTable[i] = (int)(16384.0D * Math.sin((double)i / 5215.1903D));

		mixBuffer = new int[220500];
		noteDelays = new int[5];
		phaseSteps = new int[5];
		phaseBases = new int[5];
		noteGains = new int[5];
		phases = new int[5];
	}

	/**
	 * The five voice slots start at zero, and render skips any voice whose volume is zero.
	 */
	Synthesizer()
	{
		noteVolumes = new int[]{0,0,0,0,0};
		noteOffsets = new int[]{0,0,0,0,0};
		detune = new int[]{0,0,0,0,0};
		offset = 0;
	}
}
