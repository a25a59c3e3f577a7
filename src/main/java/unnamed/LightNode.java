/*
 * Adds to LinkedNode's key and links a reference back to the light record it stands for.
 */
package unnamed;

/** A light record's node in a mesh's light list; values is the record (LightRecord). */
class LightNode extends LinkedNode {
	Object[] values;
}
