/*
 * Reaches the applet's browser window through JSObject, either to call a named JavaScript function
 * or to evaluate script text.
 */
package unnamed;

import java.applet.Applet;

import netscape.javascript.JSObject;

final class JsBridge {
	/**
	 * Only flag 69 makes the call, and it passes no arguments; any other flag returns null.
	 */
	final static Object callWindowFunction(byte flag, String name, Applet applet) throws Throwable {
		try {
			if (flag != 69) {
				return null;
			}
			return JSObject.getWindow(applet).call(name, null);
		} catch (RuntimeException throwable) {
			throw throwable;
		}
	}
	final static Object callWindowFunctionArgs(Object[] args, String name, byte flag, Applet applet) throws Throwable {
		try {
			// Flags below 113 return args[23] without calling, so args must then hold at least 24
			// items.
			if (flag < 113) {
				return args[23];
			}
			return JSObject.getWindow(applet).call(name, args);
		} catch (RuntimeException throwable) {
			throw throwable;
		}
	}
	final static void evalScript(boolean check, String script, Applet applet) throws Throwable {
		try {
			JSObject.getWindow(applet).eval(script);
			if (!check) {
			}
		} catch (RuntimeException throwable) {
			throw throwable;
		}
	}
}
