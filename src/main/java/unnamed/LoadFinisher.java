/*
 * The body is empty, so calling it changes no state.
 */
package unnamed;

final class LoadFinisher {
	// The step RegistryLoader.loadAll takes after the preset's options; what it does is not in this fragment.
	static final void finish(int unused) {
	}
}
