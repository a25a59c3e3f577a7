package unnamed;

// The type of GlUtil.shaderRef, which nothing here sets or reads.
final class ShaderObject {
}
