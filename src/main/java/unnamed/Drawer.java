/*
 * Walks the emitter's particle ring in emitter[3] and lets each particle collide against the scene
 * at the given time; the int argument is ignored.
 */
package unnamed;

final class Drawer {
	// Culls each of the emitter's particles against the scene; the survivors join the layer's draw ring.
	static final void draw(long time, Rasterizer renderer, int unused, Object[] emitter, Object[] scene) {
		RingList2 particles = (RingList2) emitter[3];
		for (Particle particle = (Particle) particles.first(); particle != null; particle = (Particle) particles.next())
			particle.collide(scene, renderer, time);
	}
}
