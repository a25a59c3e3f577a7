/*
 * Linked node holding a byte array of samples, stored by reference.
 */
package unnamed;

final class ByteNode extends LinkedNode {
	byte[] samples;

	ByteNode(byte[] samples) {
		this.samples = samples;
	}
}
