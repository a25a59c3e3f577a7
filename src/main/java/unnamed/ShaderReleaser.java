package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ShaderReleaser {
	// Shader handles that programs gave up in their finalizers, which run on their own thread and
	// so leave the device alone: { device record, handle } each, for the render thread to release.
	static final List<Object[]> pending = new ArrayList<>();

	static final void release(Object[] device, byte unused, long handle) {
		synchronized (pending) {
			pending.add(new Object[] { device, handle });
		}
	}
}
