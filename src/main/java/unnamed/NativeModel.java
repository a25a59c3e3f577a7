/*
 * A draw call whose drawing is done in native methods. The constructor flattens the DrawParams
 * array into parallel primitive arrays and passes them, with the renderer and pass, to native X.
 * render forwards all of its arguments unchanged to native oa. finalize releases the native side
 * through NativeBridge when nativeid is not zero.
 */
package unnamed;

final class NativeModel extends DrawCall implements RenderDevice
{
	long nativeid;

	private native void oa(char mode, int offset, int count, int param, boolean mipmap, Renderable renderable, int primitiveType, int primitiveCount);

	@Override
	protected final void finalize()
	{
		// A nativeid of 0 skips the release call.
		if (nativeid != 0L)
			NativeBridge.release(this, (byte)118);
	}

	@Override
	final void render(char mode, int offset, int count, int param, boolean mipmap, Renderable renderable, int primitiveType, int primitiveCount)
	{
		oa(mode, offset, count, param, mipmap, renderable, primitiveType, primitiveCount);
	}

	@Override
	final native void HA(char mode, int offset, int count, int param, boolean mipmap);

	private native void X(NativeRenderer renderer, RenderPass pass, byte[][] vertexData, int[] indexData, int[] primitiveType, int[] vertexStride, int[] indexStride);

	/**
	 * Element i of each of the five arrays comes from drawParams[i]; an empty drawParams gives
	 * zero-length arrays.
	 */
	NativeModel(NativeRenderer renderer, RenderPass pass, Object[] state, DrawParams[] drawParams, Batch[] batches)
	{
		super(renderer, state);

		byte[][] vertexData = new byte[drawParams.length][];
		int[] indexData = new int[drawParams.length];
		int[] primitiveType = new int[drawParams.length];
		int[] vertexStride = new int[drawParams.length];
		int[] indexStride = new int[drawParams.length];

		for (int i = 0; i < drawParams.length; ++i)
		{
			vertexData[i] = drawParams[i].vertexData;
			indexData[i] = drawParams[i].indexData;
			primitiveType[i] = drawParams[i].primitiveType;
			vertexStride[i] = drawParams[i].vertexStride;
			indexStride[i] = drawParams[i].indexStride;
		}

		X(renderer, pass, vertexData, indexData, primitiveType, vertexStride, indexStride);
	}

	@Override
	public final native void o(boolean enabled);
}
