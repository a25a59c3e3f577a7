/*
 * Carries an emitter's record in a LinkedNode2; payload stays null until it is set.
 */
package unnamed;

// A node of a layer's emitter list; payload is the emitter's record.
final class EntityNode extends LinkedNode2 {
	Object[] payload;
}
