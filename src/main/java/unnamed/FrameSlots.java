/*
 * Wraps one Object array field, slots, with no methods of its own.
 */
package unnamed;

final class FrameSlots {
	Object[] slots;
}
