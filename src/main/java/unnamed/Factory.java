/*
 * Supplies one shared instance, a DefaultFactory made when the class loads, for processing
 * entries.
 */
package unnamed;

abstract class Factory {
	private final static Factory createDefault() {
		return new DefaultFactory();
	}
	abstract KeyedCacheEntry process(KeyedCacheEntry list);
	static Factory instance = createDefault();
}
