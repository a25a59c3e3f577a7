package unnamed;

public class CacheNode {

    public volatile Object cachedValue;
    Object         tag;
    int          size;
    CacheNode next;
    int          count;
    public volatile int          state;
    public int index;

    private CacheNode() throws Throwable {
		try {throw new Error();}catch(RuntimeException runtimeexception){throw runtimeexception;}
    }
}
