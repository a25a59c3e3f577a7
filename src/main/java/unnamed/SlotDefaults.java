/*
 * Holds one shared default record whose four int fields start at zero.
 */
package unnamed;

final class SlotDefaults {
	// The record DeviceOps.lookupSlot hands out for kind 13: its int fields at [0].
	static Object[] defaultSlot = new Object[] { new int[4] };
}
