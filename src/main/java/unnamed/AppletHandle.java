package unnamed;

import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

// Full-screen display of the applet's frame.
final class AppletHandle {
	private static GraphicsDevice screen() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
	}

	final DisplayMode[] query(int guard) {
		return screen().getDisplayModes();
	}

	final void configure(int height, int guard, int refreshRate, int width, int bitDepth, Frame frame) {
		GraphicsDevice device = screen();
		device.setFullScreenWindow(frame);
		if (device.isDisplayChangeSupported()) {
			device.setDisplayMode(new DisplayMode(width, height, bitDepth, refreshRate));
		}
	}

	final void release(int guard, Frame frame) {
		if (screen().getFullScreenWindow() == frame) {
			screen().setFullScreenWindow(null);
		}
	}
}
