package unnamed;

final class GlobalState {
	// Records the script VM writes into by slot: [35] is the one RenderState.advanceStep sets ([3] its values).
	static Object[] entries = new Object[64];
}
