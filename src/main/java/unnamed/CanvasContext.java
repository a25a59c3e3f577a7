/*
 * Wraps an AWT Canvas as a render device whose surface is held on the native side. The constructor
 * creates that surface through ja, and resize passes new sizes to it through xa. showAt and show
 * present the surface through YA. The surface is released by destroy, or by finalize if destroy
 * never ran. Repeated presentation failures are tolerated for a short window before being raised.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Dimension;

final class CanvasContext extends CanvasView implements RenderDevice {
	private Canvas canvas;
	private int width;
	private int height;
	long nativeid;
	private NativeRenderer owner;
	/**
	 * Shared by every instance: the first failed showAt sets it and any successful showAt clears
	 * it. lastWarnTime holds the Clock time of that first failure.
	 */
	private static boolean warningShown = false;
	private static long lastWarnTime;

	@Override
	final int getWidth() {
		return this.width;
	}

	@Override
	final int getHeight() {
		return this.height;
	}

	@Override
	protected final void finalize() {
		// destroy zeroes nativeid, so a destroyed context is not released a second time here.
		if (this.nativeid != 0L) {
			NativeBridge.release(this, (byte) 116);
		}

	}

	private final native void ja(NativeRenderer renderer, Canvas target, int width, int height);

	private final native void YA(int x, int y, int width, int height);

	private final native void xa(Canvas target, int width, int height);

	@Override
	public final native void o(boolean release);

	@Override
	final boolean unbind() {
		return true;
	}

	@Override
	final boolean bind() {
		this.owner.n(this);
		return true;
	}

	@Override
	final void destroy() {
		if (this.owner.current((byte) 105) == this) {
			this.unbind();
		}

		this.o(true);
		this.nativeid = 0L;
		this.canvas = null;
	}

	@Override
	final void resize(int width, int height) {
		this.width = width;
		this.height = height;
		this.xa(this.canvas, width, height);
		if (this.owner.current((byte) 66) == this) {
			this.bind();
		}

	}

	CanvasContext(NativeRenderer renderer, Canvas canvas, int width, int height) {
		this.owner = renderer;
		this.canvas = canvas;
		this.width = width;
		this.height = height;
		this.ja(this.owner, this.canvas, width, height);
	}

	@Override
	final int showAt(int x, int y) {
		try {
			synchronized (this.canvas.getTreeLock()) {
				Dimension dim = this.canvas.getSize();
				this.YA(x, y, dim.width, dim.height);
				warningShown = false;
				return 0;
			}
		} catch (Exception err) {
			this.handleError(err);
			return -1;
		}
	}

	private void handleError(Exception err) {
		if (!warningShown) {
			lastWarnTime = Clock.now(-121);
			warningShown = true;
		} else {
			// Failures within 30000 Clock units of the first failure only request a repaint. Once
			// that window has passed without a success, the error escapes showAt as a
			// RuntimeException.
			if (Clock.now(83) - lastWarnTime < 30000L) {
				this.canvas.repaint();
				return;
			}

			throw new RuntimeException(err.getMessage());
		}

	}

	@Override
	final int show() {
		return this.showAt(0, 0);
	}
}
