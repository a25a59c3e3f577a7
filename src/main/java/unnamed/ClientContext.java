/*
 * Holds the single applet instance as a static field that other code can reach.
 */
package unnamed;

import java.applet.Applet;

final class ClientContext {
	// The applet the page started; the browser hands it in.
	static Applet instance;
}
