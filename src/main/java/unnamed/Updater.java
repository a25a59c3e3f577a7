/*
 * Advances one particle emitter per call. It first ticks every particle on the emitter's list and
 * counts those still linked. It then pays out the emitter's owed emission in whole particles,
 * taking each one from the shared pool when the pool has one.
 */
package unnamed;

final class Updater {
	/**
	 * Moves an emitter's particles on by ticks, then spawns new ones at its position unless it is
	 * stopped ([2][1]) or its layer got no update since the last advance (stale), so that its
	 * position may be out of date. Its definition's spawn fields are plain: [0] particles per 1000
	 * ticks, [1] life in ticks, [8], [9], [11] velocity x, y, z, [13] the random spread of each,
	 * [14] scale, [16] colour (ARGB), [17] size, [19] texture. The emitter's [0][2] holds the
	 * thousandths of a particle owed, [0][5] its live particles.
	 */
	static final void update(long time, int ticks, Rasterizer renderer, Object[] emitter, boolean stale, int unused) {
		RingList2 particles = (RingList2) emitter[3];
		int live = 0;
		for (Particle particle = (Particle) particles.first(); particle != null; particle = (Particle) particles.next()) {
			particle.update(time, ticks);
			// A particle that is no longer linked after its update (prev is null) is not counted
			// as live.
			if (particle.prev != null)
				live++;
		}
		int[] state = (int[]) emitter[0];
		int[] fields = (int[]) ((Object[]) emitter[8])[1];
		if (!stale && !((boolean[]) emitter[2])[1]) {
			int[] position = (int[]) ((Object[]) emitter[9])[0];
			int x = position[2] * -1691554425;
			int y = position[1] * -983972579;
			int z = position[3] * 154066751;
			boolean visible = ((SpriteLayer) emitter[5]).visible;
			// Owed thousandths carry over between calls: with 400 owed, a rate of 250 and 3 ticks,
			// owed becomes 1150, so one particle spawns and 150 is kept.
			int owed = state[2] * 1975006197 + fields[0] * ticks;
			for (; owed >= 1000; owed -= 1000, live++) {
				// Each axis gets its own random offset, strictly between minus and plus the
				// spread, since the cast truncates toward zero.
				int velocityX = fields[8] + (int) ((Math.random() * 2 - 1) * fields[13]);
				int velocityY = fields[9] + (int) ((Math.random() * 2 - 1) * fields[13]);
				int velocityZ = fields[11] + (int) ((Math.random() * 2 - 1) * fields[13]);
				// reuse the particle recycled last, if the pool still holds it
				int slot = PoolCounter.poolIndex * -441113777 - 1 & 1023;
				Particle particle = ParticlePool.pool[slot];
				if (particle == null) {
					new Particle(emitter, x, y, z, velocityX, velocityY, velocityZ, fields[14], fields[1], fields[16], fields[17], fields[19], false, visible);
				} else {
					ParticlePool.pool[slot] = null;
					PoolCounter.poolIndex = slot * 873599919;
					particle.init(emitter, x, y, z, velocityX, velocityY, velocityZ, fields[14], fields[1], fields[16], fields[17], fields[19], false, visible);
				}
			}
			// The debt is only written back while spawning is allowed, so a stopped or stale
			// emitter keeps it unchanged rather than building it up.
			state[2] = owed * -2018729891;
		}
		// The live count includes the particles just spawned, and it is stored even when spawning
		// was skipped.
		state[5] = live * 476826067;
	}
}
