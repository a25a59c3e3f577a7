/*
 * Keeps a pooled layer's entry list and slot list in step with the arrays given to update, then
 * animates the entries. obtain reuses a layer from the LayerPool ring or builds one, and init adds
 * it to LayerRegistry.active. update reconciles entries with sprites and slots with environments,
 * then stamps the time. advance steps every entry through Updater and disposes the layer once
 * timeStamp falls more than 750 behind. dispose empties both lists and returns the layer to the
 * ring. The matched and slotUsed flags are static, so every layer shares them.
 */
package unnamed;

final class SpriteLayer extends LinkedNode2
{
	/**
	 * Fixed at 8192 elements by the constructor; dispose recycles and clears every non-null one.
	 */
	Particle[] particles;
	/**
	 * Number of nodes in entries; refreshEntries stops adding once it reaches 32.
	 */
	private int activeSlots;
	/**
	 * Set by advance when timeStamp and lastUpdate differ; Updater receives its negation.
	 */
	private boolean dirty;
	boolean disposed;
	private boolean needsInit;
	boolean visible;
	/**
	 * Time of the latest update or setTimeStamp; advance disposes the layer once the current time
	 * is more than 750 past it.
	 */
	private long timeStamp;
	/**
	 * Number of nodes in nodes; syncSlots stops adding once it reaches 8.
	 */
	private int slotCount;
	private RingList2 entries;
	Object[] data;
	DoublyLinkedList nodes;
	private long lastUpdate;
	int index;
	/**
	 * Scratch flags shared by every layer, sized to the 8-slot and 32-entry caps and cleared at
	 * the start of each pass.
	 */
	private static boolean[] slotUsed;
	private static boolean[] matched;

	static {
		slotUsed = new boolean[8];
		matched = new boolean[32];
	}

	private final void clearDirty() {
		this.dirty = (false);
	}

	final void setLayer(int layer, int x, int y,
		int width, int height) {
		this.layer = (layer);
	}

	final void setTimeStamp(long time) {
		this.timeStamp = time;
	}

	// Releases all entries and returns this layer to the shared pool
	final void dispose() {
		disposed = true;
		EffectorNode element;
		// Slots whose definition flag equals 1 may also sit in the registry list, so they are
		// unlinked there and the global linked count is lowered to match the increment made in
		// syncSlots.
		for (Object[] slotData = (element = (EffectorNode) nodes.first()) == null ? null : element.values;
			 slotData != null;
			 slotData = (element = (EffectorNode) nodes.next()) == null ? null : element.values) {
			if (((int[]) ((Object[]) slotData[3])[1])[6] * 372847153 == 1) {
				if (((ListNode) slotData[4]).isLinked2()) {
					GameState.linkedCount -= 1632091283;
				}
				((ListNode) (slotData == null ? null : slotData[4])).unlink3();
			}
		}

		for (int i = 0; i < particles.length; i++) {
			if (particles[i] != null) {
				particles[i].recycle();
				particles[i] = (null);
			}
		}
		index = (0);
		entries = new RingList2();
		activeSlots = (0);
		nodes = new DoublyLinkedList();
		slotCount = (0);
		// Detach the layer, store it in the pool ring at the write index, then advance that index
		// wrapped by the pool-size mask; obtain reads the index through the same multiplier.
		unlink();
		LayerPool.layers[LayerRecycler.writeIndex * -1096934961] = this;
		LayerRecycler.writeIndex = ((LayerRecycler.writeIndex * -1096934961 + 1)
			& BitMasks.masks[PoolConfig.sizeBits * 1772293287])
			* 1693076783;
	}

	/**
	 * When the read and write indices differ the ring holds a free layer: take it, advance the
	 * read index with the same wrap mask and reinitialise it; an empty ring allocates a new layer
	 * instead.
	 */
	static final SpriteLayer obtain(int time, boolean visible) {
		if ((LayerRecycler.writeIndex
			* -1096934961) != (LayerAllocator.readIndex * -752585643)) {
			SpriteLayer layer
				= LayerPool.layers[LayerAllocator.readIndex * -752585643];
			LayerAllocator.readIndex
				= ((LayerAllocator.readIndex * -752585643 + 1)
				& BitMasks.masks[PoolConfig.sizeBits * 1772293287])
				* -1990399747;
			layer.init(time, visible);
			return layer;
		}
		return new SpriteLayer(time, visible);
	}

	final void update(Rasterizer canvas, long time, Object[][] sprites, Object[][] environments, boolean permanentInvisibility) {
		if (disposed) {
			return;
		}

		// Entries are reconciled before slots, and timeStamp is set last so advance treats the
		// layer as recently updated.
		refreshEntries(canvas, sprites, permanentInvisibility);
		syncSlots(environments, permanentInvisibility);

		timeStamp = time;
	}

	/**
	 * An entry matches a sprite when entryData[1] is that sprite array or its element 1; a match
	 * is reattached and has flag 1 cleared. Unless permanentInvisibility is set, an unmatched
	 * entry is flagged when its counter in entryData[0] is non-zero and removed otherwise. Each
	 * unmatched sprite then gets a new entry, until 32 sprites are scanned or 32 entries exist.
	 */
	private final void refreshEntries(Rasterizer canvas,
		Object[][] sprites,
		boolean permanentInvisibility) {
		for (int i = 0; i < 32; i++) {
			matched[i] = false;
		}

		EntityNode node;
		Object[] entryData;

		outer:
		for (entryData = (node = (EntityNode) entries.first()) == null ? null : node.payload;
			 entryData != null;
			 entryData = (node = (EntityNode) entries.next()) == null ? null : node.payload) {
			if (sprites != null) {
				for (int i = 0; i < sprites.length; i++) {
					if (entryData[1] == sprites[i]
						|| (entryData[1] == sprites[i][1])) {
						matched[i] = true;
						Attacher.attach(0, entryData);
						(((boolean[]) entryData[2])[1])
							= false;
						continue outer;
					}

				}
			}

			if (!permanentInvisibility) {
				if ((((int[]) entryData[0])[5]
					* -575113637) != 0) {
					(((boolean[]) entryData[2])[1])
						= true;
				} else {
					(((LinkedNode2)
						((null == entryData) ?
							null :
							entryData[4]))).unlink();
					activeSlots--;
				}
			}
		}

		if (sprites != null) {
			for (int i = 0;
				 (i < sprites.length && i != 32
					&& activeSlots != 32);
				 i++) {
				if (!matched[i]) {
					Object[] sd = new Object[10];
					Object[] sprite = sprites[i];
					long time = this.timeStamp;
					if (sd[2] == null) {
						sd[2] = new boolean[2];
					}
					if (null == sd[0]) {
						sd[0] = new int[9];
					}
					if (null == sd[6]) {
						sd[6] = new long[1];
					}
					sd[4] = NodeFactory.createEntityNode((byte) 115, sd);
					EntityState.init(sd, (byte) -81);
					((long[]) sd[6])[0] = time * -1917031646888048369L;
					sd[5] = this;
					sd[1] = sprite;
					Object[] spriteData = (Object[]) sd[1];
					sd[8] = EffectDefinitions.get((byte) -69, ((int[]) spriteData[0])[8] * 251575265);
					// Switch to the alternative effect definition when one is set
					if (!canvas.isLowDetail() && 0 != ~(205015705 * ((int[]) ((Object[]) sd[8])[1])[21])) {
						sd[8] = EffectDefinitions.get((byte) 66, 205015705 * ((int[]) ((Object[]) sd[8])[1])[21]);
					}
					sd[3] = new RingList2();
					((int[]) sd[0])[2] = (int) (Math.random() * 64.0 + 1975006197 * ((int[]) sd[0])[2])
						* -2018729891;
					Attacher.attach(0, sd);
					// These copies read sd[7] and sd[9], which must be set by the calls above.
					int[] target = (int[]) ((Object[]) sd[7])[0];
					int[] source = (int[]) ((Object[]) sd[9])[0];
					target[8] = source[8];
					target[4] = source[4];
					target[0] = source[0];
					target[7] = source[7];
					target[6] = source[6];
					target[10] = source[10];
					target[9] = source[9];
					target[11] = source[11];
					target[5] = source[5];
					if (null != spriteData && (spriteData.length == 5 || spriteData.length == 4)) {
						particles = null;
					}
					entries
						.addLast(((LinkedNode2)
							((null == sd) ? null : sd[4])));
					activeSlots++;
					matched[i] = true;
				}
			}

		}
	}

	final void markDirty() {
		this.dirty = (true);
	}

	/**
	 * Mirrors refreshEntries for slots: a slot matches an environment when slotData[1] is that
	 * array or its element 0. Unless permanentInvisibility is set, unmatched slots are unlinked,
	 * and if they are also in the registry list they leave it and lower the linked count. New
	 * slots are added until 8 environments are scanned or 8 slots exist.
	 */
	private final void syncSlots(Object[][] environments, boolean permanentInvisibility) {
		for (int i = 0; i < 8; i++) {
			slotUsed[i] = false;
		}

		EffectorNode element;
		Object[] slotData;
		outer:
		for (slotData = (element = (EffectorNode) nodes.first()) == null ? null : element.values;
			 null != slotData;
			 slotData = (element = (EffectorNode) nodes.next()) == null ? null : element.values) {
			if (environments != null) {
				for (int i = 0; i < environments.length; i++) {
					if (slotData[1] == environments[i]
						|| (slotData[1] == environments[i][0])) {
						slotUsed[i] = true;
						Linker.link(slotData, 1);
						continue outer;
					}

				}
			}

			if (!permanentInvisibility) {
				(((LinkedNode) ((null == slotData) ?
					null :
					slotData[4]))).unlink();
				slotCount--;
				if (((ListNode) (null
					== slotData ?
					null :
					slotData[4]))
					.isLinked2()) {
					((ListNode) (null
						== slotData ?
						null :
						slotData[4]))
						.unlink3();
					GameState.linkedCount -= 1632091283;
				}

			}
		}

		if (environments != null) {
			for (int i = 0;
				 i < environments.length && i != 8 && slotCount != 8;
				 i++) {
				if (!slotUsed[i]) {
					Object[] sd = null;
					// A new slot is inserted into Registry.instance, keyed by the environment's
					// id, only when its definition flag equals 1 and fewer than 32 are linked
					// globally; otherwise it is created without registration.
					if (((int[])
						Lookup2
							.lookup((-1420291159
							* ((int[]) environments[i][1])[0]),
							-887460121)[1])[6]
						* 372847153 == 1
						&& GameState.linkedCount * -1883061861 < 32) {
						sd = new Object[5];
						sd = SpriteFactory.create(sd, 0, environments[i], this);
						Registry.instance.insert(((ListNode) ((null == sd) ?
							null :
							sd[4])),
							(((-1420291159)
							* ((int[])
							environments[i]
							[1])
							[0])));
						GameState.linkedCount += 1632091283;
					}

					if (sd == null) {
						sd = new Object[5];
						sd = (SpriteFactory.create
							(sd, 0, environments[i], this));
					}

					nodes.addLast(((LinkedNode) ((null == sd) ?
						null :
						sd[4])));
					slotCount++;
					slotUsed[i] = true;
				}
			}

		}
	}

	/**
	 * Rebuilds data[0] from the particles that have a context and returns the same shared array.
	 */
	final Object[] collectNodes() {
		((LinkedRing) data[0]).clear();
		for (int i = 0; i < particles.length; i++) {
			if (particles[i] != null && null != particles[i].context) {
				((LinkedRing) data[0]).addLast(particles[i]);
			}
		}

		return data;
	}

	final Object[] getData() {
		return data;
	}

	/**
	 * Clears data[0], then draws every entry with lastUpdate as its time.
	 */
	final void render(Object[] clip, Rasterizer canvas) {
		EntityNode node;
		Object[] entryData;
		((LinkedRing) data[0]).clear();
		for (entryData
			= (node = (EntityNode) entries.first()) == null ? null : node.payload;
			 entryData != null;
			 entryData
				 = (node = (EntityNode) entries.next()) == null ? null : node.payload) {
			Drawer.draw(((long) lastUpdate), canvas, 118, entryData, clip);
		}

	}

	/**
	 * Both times start at time, so the first advance is not dirty and measures its delta from
	 * time; needsInit queues the warm-up pass.
	 */
	private final void init(int time, boolean visible) {
		LayerRegistry.active.addLast(this);
		this.disposed = false;
		this.timeStamp = (long) (time);
		this.lastUpdate = (long) time;
		this.needsInit = (true);
		this.visible = visible;
	}

	final void requestInit() {
		this.needsInit = (true);
	}

	int layer;

	/**
	 * For example, with timeStamp 1000 a call at 1751 disposes the layer and returns false, while
	 * a call at 1750 keeps it.
	 */
	final boolean advance(Rasterizer canvas, long time) {
		if (timeStamp != lastUpdate) {
			markDirty();
		} else {
			clearDirty();
		}
		if (time - timeStamp > 750L) {
			{
				dispose();
				return false;
			}
		}
		int delta = (int) (time - lastUpdate);
		EntityNode node;
		// Warm-up after init or requestInit: each entry is stepped with delta 1 as many times as
		// its effect definition's count gives, then the flag is cleared.
		if (needsInit) {
			Object[] entryData
				= (node = (EntityNode) entries.first()) == null ? null : node.payload;
			for (/**/; entryData != null;
				 entryData
					 = (node = (EntityNode) entries.next()) == null ? null : node.payload) {
				for (int i = 0;
					 (i
						< ((int[])
						((Object[])
							((Object[])
								(entryData[8])))
							[1])[28]
						* -1563046839);
					 i++) {
					Updater.update(time, 1, canvas, entryData, !dirty, 101);
				}

			}
			needsInit = (false);
		}
		Object[] entryData
			= (node = (EntityNode) entries.first()) == null ? null : node.payload;
		for (/**/; entryData != null;
			 entryData
				= (node = (EntityNode) entries.next()) == null ? null : node.payload) {
			// Regular step with the time since the previous advance; lastUpdate then moves to
			// time.
			Updater.update(time, delta, canvas, entryData, !dirty, 99);
		}
		lastUpdate = time;
		return true;
	}

	private SpriteLayer(int time, boolean visible) {
		super();

		particles = (new Particle[8192]);
		activeSlots = (0);
		dirty = (false);
		disposed = false;
		needsInit = (false);
		entries = (new RingList2());
		slotCount = 0;
		index = (0);
		nodes = (new DoublyLinkedList());
		this.visible = false;
		data = Arrays2.create(true, new Object[1]);
		init(time, visible);
	}
}
