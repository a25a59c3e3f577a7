package unnamed;

/**
 * The body is empty, so a call has no effect beyond the invocation.
 */
final class LoadStep {
	// A step RegistryLoader.loadAll takes between the preset's options; what it does is not in this fragment.
	static final void run(int unused) {
	}
}
