package unnamed;

final class NativeModel extends DrawCall implements RenderDevice
{
	long nativeid;

	private native void oa(char arg0, int arg1, int arg2, int arg3, boolean arg4, Renderable arg5, int arg6, int arg7);

	@Override
	protected final void finalize()
	{
		if (nativeid != 0L)
			NativeBridge.release(this, (byte)118);
	}

	@Override
	final void render(char mode, int offset, int count, int param, boolean mipmap, Renderable renderable, int primitiveType, int primitiveCount)
	{
		oa(mode, offset, count, param, mipmap, renderable, primitiveType, primitiveCount);
	}

	@Override
	final native void HA(char arg0, int offset, int main, int aux, boolean offload);

	private native void X(NativeRenderer arg0, RenderPass arg1, byte[][] arg2, int[] arg3, int[] arg4, int[] arg5, int[] arg6);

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
	public final native void o(boolean b);
}
