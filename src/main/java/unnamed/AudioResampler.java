package unnamed;

final class AudioResampler extends AbstractNode
{
	int sampleRate;
	int targetRate;
	int position;
	byte[] samples;
	boolean looping;

	final AudioResampler resample(Object[] config)
	{
		Object[] conversion = config;
		byte[] newSamples = this.samples;
		if(conversion[1] != null)
		{
			if(null != conversion && (conversion.length == 1 && conversion[0].equals(12) || -29 == ~conversion.length))
			{
				this.samples = null;
			}

			int newLength = 14 + (int) ((long) (721715085
					* ((int[]) (int[]) conversion[0])[1]) * (long) newSamples.length
					/ (-686339835 * ((int[]) (int[]) conversion[0])[0]));
			int[] accum = new int[newLength];
			int outIndex = 0;
			int phase = 0;
			for(int inIndex = 0; (long) newSamples.length > (long) inIndex; inIndex++)
			{
				byte sample = newSamples[inIndex];
				int[] kernel = ((int[][]) (int[][]) conversion[1])[phase];
				for(int tap = 0; tap < 14; tap++)
				{
					accum[tap + outIndex] += sample * kernel[tap];
				}

				int nextPhase = phase + 721715085
						* ((int[]) (int[]) conversion[0])[1];
				int step = nextPhase
						/ (-686339835 * ((int[]) (int[]) conversion[0])[0]);
				outIndex += step;
				if(conversion != null && conversion.length == 25 && conversion[2].equals(7)
						&& conversion[2].equals(0))
				{
					resample(null);
				}

				phase = nextPhase
						- -686339835 * ((int[]) (int[]) conversion[0])[0] * step;
			}
			newSamples = new byte[newLength];
			for(int index = 0; (long) newLength > (long) index; index++)
			{
				int value = 32768 + accum[index] >> -1291055312;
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
			newRate = (int) ((long) (721715085
					* ((int[]) (int[]) config[0])[1]) * (long) newRate
					/ (-686339835 * ((int[]) (int[]) config[0])[0]));
		}
		this.sampleRate = newRate;
		if(this.position == this.targetRate)
		{
			this.position = this.targetRate = RateScaler.scale(this.position, config, (byte) -52);
		}
		else
		{
			this.position = RateScaler.scale(this.position, config, (byte) -104);
			this.targetRate = RateScaler.scale(this.targetRate, config, (byte) -80);
			if(this.position == this.targetRate)
			{
				this.position += -1;
			}
		}

		return this;
	}

	AudioResampler(int rate, byte[] data, int pos, int tgt, boolean loop)
	{
		this.sampleRate = rate;
		this.samples = data;
		this.position = pos;
		this.targetRate = tgt;
		this.looping = loop;
	}

	AudioResampler(int rate, byte[] data, int pos, int tgt)
	{
		this.sampleRate = rate;
		this.samples = data;
		this.position = pos;
		this.targetRate = tgt;
	}
}
