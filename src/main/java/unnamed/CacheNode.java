package unnamed;

public class CacheNode {

    public volatile Object cachedValue;
    Object         tag;
    int          size;
    CacheNode next;
    int          count;
    public volatile int          state;
    public int index;

    CacheNode() {
    }

    // Waits until the worker has served this request: state 1 done, 2 failed.
    final synchronized void await() throws InterruptedException {
        while (state == 0) {
            wait();
        }
    }
}
