package unnamed;

import java.applet.Applet;
import java.awt.GraphicsEnvironment;
import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import netscape.javascript.JSObject;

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

	public static void main(String[] args) throws Exception {
		collections();
		geometryAndFilters();
		hostServices();
		pageScript();
		scriptVm();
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

	static void geometryAndFilters() {
		Transform3 turn = new Transform3();
		turn.setRotation(0.0F, 0.0F, 1.0F, (float) (Math.PI / 2));
		turn.translate(5.0F, 0.0F, 0.0F);
		Transform3 back = new Transform3();
		back.setInverse(turn);
		float[] p = new float[3];
		turn.transformPoint(1.0F, 0.0F, 0.0F, p);
		back.transformPoint(p[0], p[1], p[2], p);
		Matrix4 matrix = new Matrix4();
		matrix.set(turn);
		Vector4f corner = new Vector4f(1.0F, 1.0F, 0.0F, 1.0F);
		corner.transform(matrix);
		System.out.println("transform: (1,0,0) there and back -> " + Math.round(p[0]) + "," + Math.round(p[1]) + "; (1,1,0,1) -> " + corner);

		SceneNode parent = new SceneNode(), child = new SceneNode();
		parent.attach(child);
		parent.translate(10.0F, 0.0F, 0.0F);
		child.translate(0.0F, 2.0F, 0.0F);
		float[] at = child.getRenderState().getTranslation(new float[3]);
		System.out.println("node: child at " + at[0] + "," + at[1] + "," + at[2]);

		int[] texture = new int[16];
		texture[5] = 0xff909090;
		BoxBlurFilter blur = new BoxBlurFilter(4, 4, texture, true);
		blur.shiftPixels(1, 1);
		System.out.println("blur: pixel 0 after blur and scroll " + Integer.toHexString(blur.getPixels()[0]));

		int[] depth = new int[64];
		java.util.Arrays.fill(depth, Integer.MAX_VALUE);
		VisibilityChecker occlusion = new VisibilityChecker(new Surface(depth, 8, 8));
		occlusion.mode = 1;
		occlusion.traceVisibility(0, 0, 7, 0, 7, 0, 10, 10, 10);
		occlusion.mode = 2;
		System.out.println("occlusion: far triangle hidden " + occlusion.traceVisibility(1, 1, 3, 1, 3, 1, 400, 400, 400) + ", near one hidden " + occlusion.traceVisibility(1, 1, 3, 1, 3, 1, 1, 1, 1));

		TextMeasurer.defaultFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 12);
		System.out.println("text: \"Hello\" is " + TextMeasurer.getStringWidth(-99, 5, "Hello") + " px wide");
	}

	// Serves a socket, a file: URL stream and a reverse lookup of 127.0.0.1 on the worker's thread.
	static void hostServices() throws Exception {
		File file = File.createTempFile("request", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), "hello");
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			RequestWorker worker = new RequestWorker(0, "", true);
			CacheNode socket = worker.enqueue(1, "127.0.0.1", server.getLocalPort(), 0);
			CacheNode stream = worker.enqueue(4, file.toURI().toURL(), 0, 0);
			CacheNode name = worker.enqueue(3, null, 0x7f000001, 0);
			socket.await();
			stream.await();
			name.await();
			((Socket) socket.cachedValue).close();
			DataInputStream in = (DataInputStream) stream.cachedValue;
			System.out.println("host requests: socket connected " + (socket.state == 1) + ", file reads \"" + new String(in.readAllBytes()) + "\", 127.0.0.1 is " + name.cachedValue);
			in.close();
		}
	}

	// Flushes the pending page call: the page's window (a stand-in) gets it.
	static void pageScript() {
		if (GraphicsEnvironment.isHeadless()) {
			System.out.println("page script: an applet needs a display (run under xvfb-run)");
			return;
		}
		ClientContext.instance = new Applet();
		TaskDispatcher.flushPending((byte) 2, null);
		System.out.println("page script: the window got " + JSObject.calls.size() + " call");
	}

	// Runs a stack opcode and a definition's handler on a VM state built the way the helpers read it:
	// [0] int fields ([5] the stack pointer, stored ×-724408605), [6] the int stack.
	static void scriptVm() {
		Object[] state = { new int[8], null, null, null, null, null, new int[8] };
		Config.storedValue = 42 * -635387517;
		SafeCall.guardedStore(state, (byte) 100);
		int[] stack = (int[]) state[6];
		System.out.println("script VM: the stored value pushed " + stack[0] + ", stack depth " + ((int[]) state[0])[5] * 618139339);

		// Definition 0x10002 (group 1, slot 2) has a handler: a script call with the arguments 11 and 22.
		EntryGroups.groups[1] = new Object[] { null, null, new Object[] { new int[1], new Object[] { "script", 11, 22 } } };
		stack[0] = 1 << 16 | 2;
		Vm.execute(state, 17);
		int[] locals = (int[]) FramePool.frames[0][5];
		System.out.println("script VM: definition 0x10002's handler ran in a frame with locals " + locals[0] + ", " + locals[1] + "; stack depth " + ((int[]) state[0])[5] * 618139339);
	}
}
