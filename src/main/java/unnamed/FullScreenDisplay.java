/*
 * Switches an AWT frame into and out of full-screen mode on the default screen device, and lists
 * the display modes that device offers.
 */
package unnamed;

import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

// Full-screen display of the applet's frame.
final class FullScreenDisplay {
	private static GraphicsDevice screen() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
	}

	final DisplayMode[] getDisplayModes(int guard) {
		return screen().getDisplayModes();
	}

	final void enter(int height, int guard, int refreshRate, int width, int bitDepth, Frame frame) {
		GraphicsDevice device = screen();
		device.setFullScreenWindow(frame);
		// The display mode is changed only where the device allows it; otherwise the frame stays
		// full-screen at the current mode.
		if (device.isDisplayChangeSupported()) {
			device.setDisplayMode(new DisplayMode(width, height, bitDepth, refreshRate));
		}
	}

	final void leave(int guard, Frame frame) {
		// Full-screen is cleared only when this frame is the window holding it, so another
		// window's full-screen state is left alone.
		if (screen().getFullScreenWindow() == frame) {
			screen().setFullScreenWindow(null);
		}
	}
}
