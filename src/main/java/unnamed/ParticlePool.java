/*
 * A fixed 1024-slot shared array whose slots all start null.
 */
package unnamed;

final class ParticlePool {
	static Particle[] pool = new Particle[1024];
}
