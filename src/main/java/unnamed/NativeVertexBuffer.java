/*
 * A draw call backed by native code and identified by nativeid. The constructor copies the fields
 * of each DrawParams into parallel arrays, one entry per element, and hands them to the native
 * method r together with the renderer and pass. render forwards all its arguments unchanged to the
 * native OA. finalize calls NativeBridge.release on this object whenever nativeid is non-zero.
 */
package unnamed;

final class NativeVertexBuffer extends DrawCall implements RenderDevice
{
	long nativeid;

	@Override
	final void render(char flags, int count, int type, int offset, boolean bindCache, Renderable view, int indexType, int drawMode)
	{
		OA(flags, count, type, offset, bindCache, view, indexType, drawMode);
	}

	@Override
	public final native void o(boolean enable);

	private final native void OA(char flags, int count, int type, int offset, boolean bindCache, Renderable view, int indexType, int drawMode);

	@Override
	protected final void finalize()
	{
		// When nativeid is 0, no release call is made.
		if(nativeid != 0L)
		{
			NativeBridge.release(this, (byte) 122);
		}
	}

	private final native void r(NativeRenderer renderer, RenderPass pass, byte[][] vertices, int[] indices, int[] heights, int[] counts, int[] flags, int[] strides);

	@Override
	final native void HA(char flags, int count, int type, int offset, boolean bindCache);

	/**
	 * drawParams must be non-empty, since only the first element's indices are passed on; the
	 * arrays built below all share drawParams.length.
	 */
	NativeVertexBuffer(NativeRenderer renderer, RenderPass pass, Object[] args, DrawParams[] drawParams, Batch[] batches)
	{
		super(renderer, args);
		byte[][] vertices = new byte[drawParams.length][];
		int[] heights = new int[drawParams.length];
		int[] counts = new int[drawParams.length];
		int[] flags = new int[drawParams.length];
		int[] strides = new int[drawParams.length];

		for (int i = 0; i < drawParams.length; i++)
		{
			vertices[i] = drawParams[i].vertices;
			heights[i] = drawParams[i].height;
			counts[i] = drawParams[i].count;
			flags[i] = drawParams[i].flags;
			strides[i] = drawParams[i].stride;
		}

		this.r(renderer, pass, vertices, drawParams[0].indices, heights, counts, flags, strides);
	}
}
