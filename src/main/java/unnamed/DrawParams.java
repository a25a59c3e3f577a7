/*
 * Holds plain fields with no logic; an image layer uses the pixel and sampling fields, a vertex
 * layer the stream fields.
 */
package unnamed;

/**
 * One layer of what a renderer draws: an image (createBatch: its pixels, bytes, size, wrapping and
 * filtering) or a vertex stream (createDrawCall: its bytes, strides, counts and indices).
 */
final class DrawParams {
	int[] type;
	byte[] format;
	byte[] data;
	int width;
	int height;
	int wrapU;
	int wrapV;
	int minFilter;
	int magFilter;
	byte[] vertexData;
	int indexData;
	int primitiveType;
	int vertexStride;
	int indexStride;
	byte[] vertices;
	int count;
	int flags;
	int stride;
	int[] indices;
}
