package unnamed;

class LinkNode extends LinkedNode2 {
	LinkNode next2;
	LinkNode prev2;

	final void unlink2() {
		if (this.prev2 != null) {
			this.prev2.next2 = this.next2;
			this.next2.prev2 = this.prev2;
			this.next2 = null;
			this.prev2 = null;
		}

	}

	protected LinkNode() {
	}

}
