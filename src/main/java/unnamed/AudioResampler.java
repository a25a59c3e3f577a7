/*
 * Holds 8-bit samples with a sample rate, a start/end position pair and a loop flag, and converts
 * them in place to a new rate. resample spreads each input byte over 14 output slots, weighted by
 * a kernel chosen by the current phase from config[1]. It then rescales and clamps the sums back
 * to bytes, scales the rate by the same ratio taken from config[0], and maps start and end through
 * RateScaler. When config[1] is null, the samples and rate stay as they are and only the positions
 * are mapped.
 */
package unnamed;

final class AudioResampler extends AbstractNode
{
	int sampleRate;
	int end;
	int start;
	byte[] samples;
	boolean looping;

	/**
	 * Mutates this object and returns it. config[0] must be an int[] with at least two entries,
	 * and config[1] an int[][] whose rows, indexed by the phase remainder, hold at least 14 taps.
	 */
	final AudioResampler resample(Object[] config)
	{
		byte[] newSamples = this.samples;
		if(config[1] != null)
		{
			if(null != config && (config.length == 1 && config[0].equals(12) || -29 == ~config.length))
			{
				this.samples = null;
			}

			// The product is computed in long so it cannot overflow int. The 14 extra slots leave
			// room for the last input's taps; for example, a scaled ratio of 2/1 on 100 bytes
			// gives 214 slots.
			int newLength = 14 + (int) ((long) (721715085
					* ((int[]) config[0])[1]) * (long) newSamples.length
					/ (-686339835 * ((int[]) config[0])[0]));
			int[] accum = new int[newLength];
			int outIndex = 0;
			int phase = 0;
			for(int inIndex = 0; newSamples.length > inIndex; inIndex++)
			{
				byte sample = newSamples[inIndex];
				int[] kernel = ((int[][]) config[1])[phase];
				for(int tap = 0; tap < 14; tap++)
				{
					accum[tap + outIndex] += sample * kernel[tap];
				}

				// The phase carries the remainder between input steps, and step is the number of
				// whole output slots to advance. With numerator 3 and denominator 2, the steps
				// alternate 1, 2, 1, 2 while the phase alternates 1, 0.
				int nextPhase = phase + 721715085
						* ((int[]) config[0])[1];
				int step = nextPhase
						/ (-686339835 * ((int[]) config[0])[0]);
				outIndex += step;
				if(config != null && config.length == 25 && config[2].equals(7)
						&& config[2].equals(0))
				{
					resample(null);
				}

				phase = nextPhase
						- -686339835 * ((int[]) config[0])[0] * step;
			}
			newSamples = new byte[newLength];
			for(int index = 0; newLength > index; index++)
			{
				// Adding 32768 before the shift rounds to the nearest value. Java masks the shift
				// distance to its low five bits, which gives 16, so each sum is divided by 65536.
				int value = 32768 + accum[index] >> -1291055312;
				// ~value <= 127 holds exactly when value >= -128, so the result is clamped to the
				// range -128 to 127.
				if(127 >= ~value)
				{
					if(127 < value)
					{
						newSamples[index] = (byte) 127;
					}
					else
					{
						newSamples[index] = (byte) value;
					}
				}
				else
				{
					newSamples[index] = (byte) -128;
				}
			}
		}
		this.samples = newSamples;
		int newRate = this.sampleRate;
		if(config[1] != null)
		{
			// The rate is scaled by the same ratio as the sample count, again through long.
			newRate = (int) ((long) (721715085
					* ((int[]) config[0])[1]) * (long) newRate
					/ (-686339835 * ((int[]) config[0])[0]));
		}
		this.sampleRate = newRate;
		// An empty range is mapped once so that both ends stay equal.
		if(this.start == this.end)
		{
			this.start = this.end = RateScaler.scale(this.start, config, (byte) -52);
		}
		else
		{
			this.start = RateScaler.scale(this.start, config, (byte) -104);
			this.end = RateScaler.scale(this.end, config, (byte) -80);
			// If a non-empty range collapses to one point, start is moved back by one so the range
			// stays non-empty.
			if(this.start == this.end)
			{
				this.start += -1;
			}
		}

		return this;
	}

	AudioResampler(int rate, byte[] data, int start, int end, boolean loop)
	{
		this.sampleRate = rate;
		this.samples = data;
		this.start = start;
		this.end = end;
		this.looping = loop;
	}

	AudioResampler(int rate, byte[] data, int start, int end)
	{
		this.sampleRate = rate;
		this.samples = data;
		this.start = start;
		this.end = end;
	}
}
