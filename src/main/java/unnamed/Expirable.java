package unnamed;

interface Expirable {
	long getExpiry();

	boolean isSameKey(Expirable other);
}
