package unnamed;

class ParticleBase extends LinkNode
{
	byte formatVersion = 5;
	int bufferIndex;
	int flags;
	boolean visible;
	int x;
	int y;
	int lastTick;
	int count;

	protected ParticleBase()
	{
	}
}
