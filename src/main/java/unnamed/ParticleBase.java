/*
 * Plain per-particle fields on a LinkNode; every instance starts with formatVersion 5.
 */
package unnamed;

class ParticleBase extends LinkNode
{
	byte formatVersion = 5;
	int x;
	int z;
	boolean visible;
	int size;
	int y;
	int colour;
	int texture;

	protected ParticleBase()
	{
	}
}
