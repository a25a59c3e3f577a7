/*
 * Holds two static slot arrays, built once by factory calls when the class loads.
 */
package unnamed;

final class ResourceSlots {
	static Object[] textureSlots = BufferFactory.create(new Object[1], 0, 82, 9);
	static Object[] shaderSlots = ObjectArrays.create(1, new Object[1], 74);
}
