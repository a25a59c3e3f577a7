/*
 * Carries one request's operation, size, tag and index, plus a volatile state and result that
 * callers can read or wait on.
 */
package unnamed;

public class HostRequest {

    public volatile Object result;
    Object         tag;
    int          size;
    HostRequest next;
    int          op;
    public volatile int          state;
    public int index;

    HostRequest() {
    }

    // Waits until the worker has served this request: state 1 done, 2 failed.
    final synchronized void await() throws InterruptedException {
        // The loop rechecks state after each wakeup, so a spurious wakeup does not end the wait
        // early.
        while (state == 0) {
            wait();
        }
    }
}
