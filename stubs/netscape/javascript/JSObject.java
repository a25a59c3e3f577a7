// Stand-in for the browser's netscape.javascript.JSObject: the window of the page that holds the applet.
// There is no browser here; each window records the calls it gets, so a caller can see what reached the page.
package netscape.javascript;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.List;

public class JSObject {
	// Each call as { applet, function name or script, arguments }.
	public static final List<Object[]> calls = new ArrayList<>();

	private final Applet applet;

	private JSObject(Applet applet) {
		this.applet = applet;
	}

	public static JSObject getWindow(Applet applet) {
		return new JSObject(applet);
	}

	/**
	 * call and eval give null here; a browser returns the JavaScript result.
	 */
	public Object call(String name, Object[] args) {
		calls.add(new Object[] { applet, name, args });
		return null;
	}

	public Object eval(String script) {
		calls.add(new Object[] { applet, script, null });
		return null;
	}
}
