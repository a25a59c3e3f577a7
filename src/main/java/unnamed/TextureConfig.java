/*
 * Holds a single static texture id for the texture code to share.
 */
package unnamed;

final class TextureConfig {
	// The texture id ArrayUtil.setGlobals selects, stored ×608194939.
	static int textureId;
}
