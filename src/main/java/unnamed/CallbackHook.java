package unnamed;

final class CallbackHook {
	// Only SpriteRenderer.drawQuad's guard for a record of three slots calls it; it does nothing.
	static final void run(int a, int b, Object[] record, int c, int d, int e) {
	}
}
