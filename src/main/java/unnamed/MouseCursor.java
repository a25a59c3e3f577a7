/*
 * Moves the system pointer with a Robot created on first use, and hides or restores the cursor
 * over a component.
 */
package unnamed;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

// The mouse cursor over the applet's components.
final class MouseCursor {
	private Robot robot;

	final void moveTo(int x, byte guard, int y) throws AWTException {
		// The Robot is built on the first move and reused; its constructor's AWTException passes
		// out of moveTo.
		if (this.robot == null) {
			this.robot = new Robot();
		}
		this.robot.mouseMove(x, y);
	}

	final void setVisible(Component component, boolean visible, boolean guard) {
		// Hiding installs a custom cursor from a new 1x1 ARGB image, which is fully transparent;
		// null makes the component use its parent's cursor again.
		component.setCursor(visible ? null : Toolkit.getDefaultToolkit().createCustomCursor(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(), null));
	}
}
