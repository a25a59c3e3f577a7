/*
 * Its sync body is empty, so a call changes nothing.
 */
package unnamed;

final class TableSync {
	// Runs after DeviceOps.bindTable puts a record into the table at [45]; its readers are not in this fragment.
	static final void sync(byte unused, Object[] owner) {
	}
}
