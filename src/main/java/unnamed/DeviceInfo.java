/*
 * Packs a device description into an array. The ints are stored in the order vendor id, version,
 * device id, which is not the parameter order, and the driver version sits in a one-element long
 * array.
 */
package unnamed;

/** A renderer's device description (Rasterizer.getDeviceInfo). */
final class DeviceInfo {
	/** [0] int[] vendor id, version, device id; [1] vendor; [2] renderer; [3] extra; [4] long[] driver version. */
	static final Object[] create(int vendorId, String vendor, int version, String renderer, int deviceId, Object[] extra, long driverVersion) {
		return new Object[] { new int[] { vendorId, version, deviceId }, vendor, renderer, extra, new long[] { driverVersion } };
	}
}
