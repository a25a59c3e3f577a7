package unnamed;

import java.nio.charset.StandardCharsets;

final class Linker {
	// The shader's code as the device takes it. No shader compiler runs here: the Direct3D
	// stand-in's device takes the shader's text as its bytecode.
	static final byte[] compile(boolean unused, String source, Object[] device) {
		return source.getBytes(StandardCharsets.UTF_8);
	}
}
