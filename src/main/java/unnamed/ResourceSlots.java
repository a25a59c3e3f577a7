package unnamed;

final class ResourceSlots {
	static Object[] textureSlots = ObjectArrayBuilder.build(new Object[1], 0, 82, 9);
	static Object[] shaderSlots = ObjectArrayInit.init(1, new Object[1], 74);
}
