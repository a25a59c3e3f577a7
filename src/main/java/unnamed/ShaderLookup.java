package unnamed;

final class ShaderLookup {
	static final ConstantBuffer get(int index, Object[] set, int unused) {
		return ((ConstantBuffer[]) set[0])[index];
	}
}
