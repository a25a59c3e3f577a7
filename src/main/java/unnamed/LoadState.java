/*
 * A lone static flag that starts false, Java's default for a boolean field.
 */
package unnamed;

final class LoadState {
	// Set once RegistryLoader.loadAll has applied its preset.
	static boolean ready;
}
