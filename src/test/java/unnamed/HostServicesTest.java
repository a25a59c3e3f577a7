/*
 * Drives a worker that performs host operations for queued requests. Each request carries an op
 * code, an object and two ints; the test awaits it, then reads its state (1 for success, 2 for
 * failure) and its result. The ops cover sockets, daemon threads, URL streams, address lookups,
 * reflection, full-screen display modes and the mouse pointer. Tests that need a display are
 * skipped when headless. The last test checks that flushing pending work calls the page window for
 * one value and not for another.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.applet.Applet;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import netscape.javascript.JSObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HostServicesTest {

	@TempDir
	Path dir;

	/**
	 * Queues the op with 0 as its second int and blocks until the worker has finished it.
	 */
	private static HostRequest serve(RequestWorker worker, int op, Object tag, int index) throws InterruptedException {
		HostRequest request = worker.enqueue(op, tag, index, 0);
		request.await();
		return request;
	}

	@Test
	void workerServesQueuedRequests() throws Exception {
		// Port 0 picks a free port, and binding to loopback keeps every connection on this
		// machine.
		try (ServerSocket server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress())) {
			RequestWorker worker = new RequestWorker(0, "", true);
			HostRequest socket = worker.enqueue(1, "127.0.0.1", server.getLocalPort(), 0);
			// Op 22 connects to the same listener; its result must also be a Socket, which the
			// test closes.
			HostRequest proxied = worker.enqueue(22, "127.0.0.1", server.getLocalPort(), 0);
			socket.await();
			proxied.await();
			assertEquals(1, socket.state);
			assertEquals(1, proxied.state);
			((Socket) socket.result).close();
			((Socket) proxied.result).close();

			CountDownLatch ran = new CountDownLatch(1);
			// Op 2 runs the runnable on a new thread; the int passed here is used as the thread's
			// priority, and the thread must be a daemon.
			assertTrue(((Thread) serve(worker, 2, (Runnable) ran::countDown, Thread.MIN_PRIORITY).result).isDaemon());
			ran.await();

			Path file = Files.writeString(dir.resolve("page.txt"), "hello");
			// Op 4 opens the URL and returns a DataInputStream over its content, here the five
			// bytes of "hello".
			try (DataInputStream in = (DataInputStream) serve(worker, 4, file.toUri().toURL(), 0).result) {
				assertEquals("hello", new String(in.readAllBytes()));
			}
			// Op 21 resolves a host string to its raw address bytes.
			assertArrayEquals(new byte[] { 127, 0, 0, 1 }, (byte[]) serve(worker, 21, "127.0.0.1", 0).result);
		}
	}

	@Test
	void failedRequestsAndPrivilegedCallsEndInStateTwo() throws Exception {
		int closedPort;
		// The listener is closed at once, so its port refuses the connections tried below.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = server.getLocalPort();
		}
		RequestWorker plain = new RequestWorker(0, "", false);
		assertEquals(2, serve(plain, 1, "127.0.0.1", closedPort).state);
		HostRequest lookup = serve(plain, 22, "127.0.0.1", closedPort);
		assertEquals(2, lookup.state);
		// A failed op 22 still has a result, and it is a String rather than a Socket.
		assertTrue(lookup.result instanceof String);
		assertEquals(2, serve(plain, 3, null, 0x7f000001).state);

		Object[] method = { Example.class, "collections", new Class[0] };
		// Op 8 resolves a method from a class, a name and its parameter types, and works on both
		// workers; op 9 on a class and a field name ends in state 2.
		assertTrue(serve(plain, 8, method, 0).result instanceof Method);
		RequestWorker privileged = new RequestWorker(0, "", true);
		assertEquals(2, serve(privileged, 9, new Object[] { String.class, "value" }, 0).state);
		assertEquals(1, serve(privileged, 8, method, 0).state);
	}

	@Test
	void fullScreenAndCursorRequestsUseTheDisplay() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display: run under xvfb-run");
		RequestWorker worker = new RequestWorker(0, "", true);
		DisplayMode mode = ((DisplayMode[]) serve(worker, 5, null, 0).result)[0];
		// Width and height are packed into the high and low 16 bits of one int, and bit depth and
		// refresh rate likewise into the other; 1024×768 gives 1024 << 16 | 768.
		HostRequest enter = worker.enqueue(6, null, mode.getWidth() << 16 | mode.getHeight(), mode.getBitDepth() << 16 | mode.getRefreshRate());
		enter.await();
		Frame frame = (Frame) enter.result;
		GraphicsDevice screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		assertEquals(1, enter.state);
		assertSame(frame, screen.getFullScreenWindow());
		// The move is not awaited; it is checked only after op 15 completes, which relies on the
		// worker serving requests in queue order.
		HostRequest move = worker.enqueue(14, null, 10, 20);
		assertEquals(1, serve(worker, 15, frame, 0).state);
		assertEquals(1, move.state);
		assertEquals(new Point(10, 20), MouseInfo.getPointerInfo().getLocation());
		// Op 7 leaves full screen, so the device has no full-screen window afterwards.
		assertEquals(1, serve(worker, 7, frame, 0).state);
		assertNull(screen.getFullScreenWindow());
		frame.dispose();
	}

	@Test
	void flushPendingCallsThePageWindow() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "an applet needs a display: run under xvfb-run");
		Applet applet = new Applet();
		// flushPending reaches the page through ClientContext.instance, so the applet is set there
		// and the recorded calls are cleared first.
		ClientContext.instance = applet;
		JSObject.calls.clear();
		// With 1 nothing goes out; with 2 exactly one call is made, and its first element is the
		// applet.
		TaskDispatcher.flushPending((byte) 1, null);
		assertTrue(JSObject.calls.isEmpty());
		TaskDispatcher.flushPending((byte) 2, null);
		assertEquals(1, JSObject.calls.size());
		assertSame(applet, JSObject.calls.get(0)[0]);
	}
}
