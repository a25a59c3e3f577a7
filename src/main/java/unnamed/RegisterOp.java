/*
 * Its body is empty, so the three values and the byte are ignored.
 */
package unnamed;

final class RegisterOp {
	// Takes the three values DeviceOps.flushQueue pops; what it writes them to is not in this fragment.
	static final void apply(int second, int first, byte unused, int third) {
	}
}
