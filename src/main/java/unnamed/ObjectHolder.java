/*
 * A LinkedNode carrying an Object array, stored as the same reference passed in.
 */
package unnamed;

final class ObjectHolder extends LinkedNode {
	Object[] data;
	ObjectHolder(Object[] data) {
		this.data = data;
	}
}
