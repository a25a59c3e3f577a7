package unnamed;

import java.util.Random;

final class Synthesizer {

	private int[] noteLengths;
	private EnvelopeCurve ampEnvA;
	private EnvelopeCurve lfoEnvA;
	private static int[] noiseTable = new int[32768];
	private EnvelopeCurve pitchEnvB;
	private EnvelopeCurve filterEnvA;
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
	private EnvelopeCurve ampEnvB;
	private int[] detune;
	private static int[] phaseSteps;
	private EnvelopeCurve pitchEnvA;
	private int[] noteOffsets;
	int offset;
	private EnvelopeCurve filterEnvB;
	private EnvelopeCurve delayEnv;
	private int volume = 100;

	final void setup(Object[] os)
	{
		pitchEnvA = new EnvelopeCurve();
		pitchEnvA.readHeader(os);

		pitchEnvB = new EnvelopeCurve();
		pitchEnvB.readHeader(os);

		// A non-zero byte announces an optional envelope pair; the byte is stepped back over
		if (VarIntReader.read(false,os) != 0) {
			((int[])(int[])os[0])[0] -= -1341343837;

			ampEnvA = new EnvelopeCurve();
			ampEnvA.readHeader(os);

			ampEnvB = new EnvelopeCurve();
			ampEnvB.readHeader(os);
		}

		if (VarIntReader.read(false,os) != 0) {
			((int[])(int[])os[0])[0] -= -1341343837;

			filterEnvA = new EnvelopeCurve();
			filterEnvA.readHeader(os);

			filterEnvB = new EnvelopeCurve();
			filterEnvB.readHeader(os);
		}

		if (VarIntReader.read(false,os) != 0) {
			((int[])(int[])os[0])[0] -= -1341343837;

			lfoEnvA = new EnvelopeCurve();
			lfoEnvA.readHeader(os);

			lfoEnvB = new EnvelopeCurve();
			lfoEnvB.readHeader(os);
		}

		for (int i = 0; i < 10; i++) {
			int length = ValueReader.read(os,-32768);

			if (length == 0)
				break;

			noteLengths[i] = length;
			detune[i] = ObjectPool.readSigned(os,-20800);
			noteOffsets[i] = ValueReader.read(os,-32768);
		}

		echoDelay = ValueReader.read(os,-32768);
		volume = ValueReader.read(os,-32768);

		duration = HeaderReader.read((byte)-105,os);
		offset = HeaderReader.read((byte)44,os);

		filter = new FilterBank();
		delayEnv = new EnvelopeCurve();

		filter.readParams(os,delayEnv);
	}

	private int applyWaveform(int phase, int amp, int waveform)
	{
		if (waveform == 1)
		{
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

	final int[] render(int sampleCount, int duration)
	{
		FloatArrays.clear(mixBuffer,0,sampleCount);

		if (duration < 10)
			return mixBuffer;

		double scale = (double)sampleCount / (double)duration;

		pitchEnvA.reset();
		pitchEnvB.reset();

		int ampSlope = 0;
		int ampOffset = 0;
		int phaseA = 0;

		if (ampEnvA != null) {
			ampEnvA.reset();
			ampEnvB.reset();

			ampSlope = (int)(32.768D * (double)(ampEnvA.end - ampEnvA.start) / scale);
			ampOffset = (int)(32.768D * (double)ampEnvA.start / scale);
		}

		int filterSlope = 0;
		int filterOffset = 0;
		int phaseB = 0;

		if (filterEnvA != null)
		{
			filterEnvA.reset();
			filterEnvB.reset();

			filterSlope = (int)(32.768D * (double)(filterEnvA.end - filterEnvA.start) / scale);
			filterOffset = (int)(32.768D * (double)filterEnvA.start / scale);
		}

		for(int note = 0;note < 5;note++)
			if (noteLengths[note] != 0)
			{
				phases[note] = 0;
				noteDelays[note] = (int)((double)noteOffsets[note] * scale);
				noteGains[note] = (noteLengths[note] << 14) / 100;
				phaseSteps[note] = (int)(32.768D * (double)(pitchEnvA.end - pitchEnvA.start) * Math.pow(1.0057929410678534D,detune[note]) / scale);
				phaseBases[note] = (int)(32.768D * (double)pitchEnvA.start / scale);
			}

		int note;
		int voice;

		for(int sample = 0;sample < sampleCount;sample++)
		{
			int pitchA = pitchEnvA.nextSample(sampleCount);
			int pitchB = pitchEnvB.nextSample(sampleCount);

			if (ampEnvA != null)
			{
				int ampEnv = ampEnvA.nextSample(sampleCount);
				int ampMod = ampEnvB.nextSample(sampleCount);

				pitchA += applyWaveform(phaseA, ampMod, ampEnvA.waveform) >> 1;
				phaseA += ((ampEnv * ampSlope) >> 16) + ampOffset;
			}

			if (filterEnvA != null)
			{
				int filterEnv = filterEnvA.nextSample(sampleCount);
				int filterMod = filterEnvB.nextSample(sampleCount);

				pitchB = ((pitchB * ((applyWaveform(phaseB, filterMod, filterEnvA.waveform) >> 1) + 32768)) >> 15);
				phaseB += ((filterEnv * filterSlope) >> 16) + filterOffset;
			}

			for(voice = 0;voice < 5;voice++)
				if (noteLengths[voice] != 0) {
					note = sample + noteDelays[voice];

					if (note < sampleCount) {
						mixBuffer[note] += applyWaveform(phases[voice], (pitchB * noteGains[voice]) >> 15, pitchEnvA.waveform);

						phases[voice] += ((pitchA * phaseSteps[voice]) >> 16) + phaseBases[voice];
					}
				}
		}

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

		if (echoDelay > 0 && volume > 0) {
			int delay = (int) ((double)echoDelay * scale);

			for (int pos = delay; pos < sampleCount; pos++)
				mixBuffer[pos] += mixBuffer[pos - delay] * volume / 100;
		}

		if (filter.segmentCounts[0] > 0 || filter.segmentCounts[1] > 0) {
			delayEnv.reset();

			int delaySample = delayEnv.nextSample(sampleCount + 1);

			int lenA = filter.computeCoefficients(0, (float)delaySample / 65536.0F);
			int lenB = filter.computeCoefficients(1, (float)delaySample / 65536.0F);

			if (sampleCount >= lenA + lenB) {
				int pos = 0;

				int limit = lenB;

				if (limit > sampleCount - lenA)
					limit = sampleCount - lenA;

				for (; pos < limit; pos++) {
					int acc = (int) ((long) mixBuffer[pos + lenA] * FilterBank.fixedScale >> 16);

					int tap;
					for (tap = 0; tap < lenA; tap++)
						acc += (int) ((long) mixBuffer[pos + lenA - 1 - tap] * FilterBank.fixedCoefficients[0][tap] >> 16);

					for (tap = 0; tap < pos; tap++)
						acc -= (int) ((long) mixBuffer[pos - 1 - tap] * FilterBank.fixedCoefficients[1][tap] >> 16);

					mixBuffer[pos] = acc;

					delaySample = delayEnv.nextSample(sampleCount + 1);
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

						delaySample = delayEnv.nextSample(sampleCount + 1);
					}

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

							delayEnv.nextSample(sampleCount + 1);
						}

						break;
					}

					lenA = filter.computeCoefficients(0, (float)delaySample / 65536.0F);
					lenB = filter.computeCoefficients(1, (float)delaySample / 65536.0F);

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
		Random random = new Random(0L);

		for (int i = 0; i < 32768; i++)
			noiseTable[i] = (random.nextInt() & 2) - 1;

		sineTable = new int[32768];

		for (int i = 0; i < 32768; i++)
			sineTable[i] = (int)(16384.0D * Math.sin((double)i / 5215.1903D));

		mixBuffer = new int[220500];
		noteDelays = new int[5];
		phaseSteps = new int[5];
		phaseBases = new int[5];
		noteGains = new int[5];
		phases = new int[5];
	}

	Synthesizer()
	{
		noteLengths = new int[]{0,0,0,0,0};
		noteOffsets = new int[]{0,0,0,0,0};
		detune = new int[]{0,0,0,0,0};
		offset = 0;
	}
}
