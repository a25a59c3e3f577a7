/*
 * Fills caller-supplied record arrays in place for three kinds of scene record and returns the
 * same array. The effector variant also looks up its definition and links the record through
 * Linker.
 */
package unnamed;

final class SpriteFactory {
	/**
	 * Makes an effector's record from its environment ([1] int[]: [0] definition id, [1] yaw as a
	 * 14-bit angle; [2] the position record): [1] the environment, [2] its force direction, [3] its
	 * definition, [4] its node.
	 */
	static final Object[] create(Object[] effector, int unused, Object[] environment, SpriteLayer layer) {
		effector[1] = environment;
		// The definition id is read from the environment's fields with its multiplier; lookup's
		// second argument is a fixed constant.
		effector[3] = Lookup2.lookup(((int[]) environment[1])[0] * -1420291159, -887460121);
		// The force direction starts at 0, 0.
		effector[2] = new float[2];
		effector[4] = new EffectorNode(effector);
		// Linking comes last, once every slot the node may read is filled.
		Linker.link(effector, 1);
		return effector;
	}

	// Makes a scene tile's record on the given plane: [3] holds the plane its floor is taken from.
	static final Object[] create(int plane, int unused, Object[] tile) {
		// A new one-byte array holds the plane; planes outside -128 to 127 wrap in the cast.
		tile[3] = new byte[] { (byte) plane };
		return tile;
	}

	// Makes a map sprite's record: [0] its int fields ([0] and [3] its place on the screen, [1] the sprite's id, [4] and
	// [5] its tile on the map), [2] its node, whose data is the record.
	static final Object[] create(Object[] sprite, int id, byte unused) {
		// Only the id is set; the screen place and map tile start at 0.
		int[] fields = new int[6];
		fields[1] = id;
		sprite[0] = fields;
		sprite[2] = new ObjectHolder(sprite);
		return sprite;
	}
}
