/*
 * Declares only the on/off switch o, which takes true to enable.
 */
package unnamed;

/** An object of the native renderer library that can be switched on and off (o). */
interface RenderDevice {
	void o(boolean enabled);
}
