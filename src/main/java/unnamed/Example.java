package unnamed;

// Starts one small use of each part that is in the build and prints what came out.
public final class Example {

	// ObjectCache's caller hands in its keys.
	static final class NameKey implements Expirable {
		final String name;

		NameKey(String name) {
			this.name = name;
		}

		@Override
		public long getExpiry() {
			return Diagnostics.hashString(0, name);
		}

		@Override
		public boolean isSameKey(Expirable other) {
			return other instanceof NameKey && ((NameKey) other).name.equals(name);
		}
	}

	public static void main(String[] args) {
		collections();
		rasterizer();
	}

	static void collections() {
		DoublyLinkedList list = new DoublyLinkedList();
		for (int i = 1; i <= 3; i++) {
			list.addLast(new IntNode(i * 10));
		}
		StringBuilder walked = new StringBuilder();
		for (LinkedNode node = list.first(); node != null; node = list.next()) {
			walked.append(' ').append(((IntNode) node).value);
		}
		System.out.println("list:" + walked + " (size " + list.size() + ")");

		IntKeyMap map = new IntKeyMap(8);
		map.put(new TextNode("seven"), 7L);
		map.put(new TextNode("fifteen"), 15L);
		System.out.println("map: 15 -> " + ((TextNode) map.get(15L)).text + ", " + map.size() + " nodes");

		IntHashMap positions = new IntHashMap(new int[] { 40, 7, 1234 });
		System.out.println("key set: 1234 at " + positions.find(1234) + ", 5 at " + positions.find(5));

		LruCache recent = new LruCache(2);
		recent.put(new ListNode(), 1L);
		recent.put(new ListNode(), 2L);
		recent.put(new ListNode(), 3L);
		System.out.println("lru: key 1 " + (recent.get(1L) == null ? "evicted" : "kept") + ", key 3 " + (recent.get(3L) == null ? "evicted" : "kept"));

		LruCache2 values = new LruCache2(4);
		values.put("sprite", 1L);
		values.expire(-1);
		System.out.println("cache: idle value held softly " + (values.countPending() == 0) + ", back on use: " + values.get(1L));

		ObjectCache named = new ObjectCache(4);
		named.put("font", new NameKey("f"));
		System.out.println("object cache: " + named.get(new NameKey("f")));
	}

	static void rasterizer() {
		SoftwareRenderer screen = new SoftwareRenderer(32, 32, 128);
		Object[] attributes = new Object[27];
		attributes[26] = new boolean[] { true };
		TriangleRasterizer rasterizer = screen.newRasterizer(attributes);
		// rows first, then columns, depths and the vertex colours
		rasterizer.drawTriangle(4, 28, 28, 4, 4, 28, 1, 1, 1, 0xff0000, 0x00ff00, 0x0000ff);
		int filled = 0;
		for (int pixel : screen.pixels)
			if (pixel != 0)
				filled++;
		System.out.println("triangle: " + filled + " of " + screen.pixels.length + " pixels filled, top corner " + Integer.toHexString(screen.pixels[5 * 32 + 4] & 0xffffff));
	}
}
