/*
 * Carries an effector's record in a ListNode so that lists can hold it.
 */
package unnamed;

// A node of a layer's effector list and of Registry.instance; values is the effector's record.
final class EffectorNode extends ListNode {
	Object[] values;

	EffectorNode(Object[] values) {
		this.values = values;
	}
}
