/*
 * Holds a shared array of sprite layers, sized as one shifted left by a configured amount.
 */
package unnamed;

final class LayerPool {
	static SpriteLayer[] layers = new SpriteLayer[1 << PoolConfig.sizeBits * 1772293287];
}
