package unnamed;

final class ShaderIndexFinder {
	// The program's place in its shader set, or -1.
	static final int find(byte unused, Object[] set, ConstantBuffer program) {
		return java.util.Arrays.asList((ConstantBuffer[]) set[0]).indexOf(program);
	}
}
