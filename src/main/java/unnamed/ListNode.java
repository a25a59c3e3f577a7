/*
 * Node with its own prev3/next4 link pair; unlink3 detaches it, and a null next4 means unlinked.
 */
package unnamed;

class ListNode extends LinkedNode
{
	ListNode prev3;
	ListNode next4;
	long lastUsed;

	final void unlink3() {
		if (next4 == null) {
			return;
		}
		next4.prev3 = prev3;
		prev3.next4 = next4;
		prev3 = null;
		next4 = null;
	}

	final boolean isLinked2() {
		if (next4 == null) {
			return false;
		}
		return true;
	}

	protected ListNode() {
	}
}
