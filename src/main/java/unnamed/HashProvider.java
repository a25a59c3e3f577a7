/*
 * Abstract transform from one cache entry to another; a single shared default instance, a
 * ClipWrapper, is created when the class loads.
 */
package unnamed;

abstract class HashProvider
{
	abstract CacheEntryBase transform(CacheEntryBase entry);

	private static final HashProvider createDefault()
	{
		return new ClipWrapper();
	}

	static HashProvider instance = createDefault();
}
