package unnamed;

final class Clock {
	static final long now(int guard) {
		return System.currentTimeMillis();
	}
}
