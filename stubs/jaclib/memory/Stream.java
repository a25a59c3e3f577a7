// Stand-in for the host library jaclib's memory stream (jaclib.memory.Stream), which writes
// values into native memory. Only its flag for the machine's byte order is called here.
package jaclib.memory;

import java.nio.ByteOrder;

public class Stream {
	/** Whether this machine stores its values low byte first. */
	public static final boolean f = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
}
