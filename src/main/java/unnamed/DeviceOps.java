package unnamed;

import jagdx.IDirect3DDevice;

final class DeviceOps {
	static int entryCount;
	static int opCount;
	static int dispatchCount;
	static int copyCount;
	static int lookupCount;
	static Object[] emptyTable;
	static int bindCount;

	static final Object[] lookupSlot(Object[] state, int kind)
	{
		try
		{
			if (kind != 13)
				return (Object[])null;

			lookupCount++;

			return SlotDefaults.defaultSlot;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[5] + (state != null ? strings[1] : strings[0]) + ',' + kind + ')');
		}
	}

	static final void dispatch(Matrix4 matrix, Object[] os, int i, Object[] args)
	{
		try
		{
			((ShaderProgram[])(ShaderProgram[])os[0])[((int[])(int[])os[1])[0] * 519696053].apply(args,matrix);

			dispatchCount++;

			if (i != 6)
				flushQueue((Object[])(Object[])args[5],(byte)((int[])(int[])os[1])[13]);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[3] + (matrix != null ? strings[1] : strings[0]) + ',' + (os != null ? strings[1] : strings[0]) + ',' + i + ',' + (args != null ? strings[1] : strings[0]) + ')');
		}
	}

	static final void applyState(int level, Object[] os)
	{
		try
		{
			if (level >= -95)
				return;

			IDirect3DDevice.a(((long[])(long[])os[18])[3] * 3617254368485969139L,7,((boolean[])(boolean[])os[11])[13]);

			entryCount++;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[6] + level + ',' + (os != null ? strings[1] : strings[0]) + ')');
		}
	}

	static final void flushQueue(Object[] os, byte mode)
	{
		try
		{
			opCount++;

			if (mode >= -33)
				return;

			((int[])(int[])os[0])[5] -= 2121741481;

			RegisterOp.apply(((int[])(int[])os[6])[((int[])(int[])os[0])[5] * 618139339 + 1],((int[])(int[])os[6])[((int[])(int[])os[0])[5] * 618139339],(byte)-121,((int[])(int[])os[6])[618139339 * ((int[])(int[])os[0])[5] - -2]);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[4] + (os != null ? strings[1] : strings[0]) + ',' + mode + ')');
		}
	}

	static final void copyRegister(Object[] os, int register)
	{
		try
		{
			((int[])(int[])os[5])[((int[])(int[])os[19])[-996788877 * ((int[])(int[])os[0])[2]]] = ((int[])(int[])os[6])[(((int[])(int[])os[0])[register] -= -724408605) * 618139339];

			copyCount++;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[2] + (os != null ? strings[1] : strings[0]) + ',' + register + ')');
		}
	}

	static final void bindTable(byte b, Object[] os, Object[] os1)
	{
		try
		{
			int check = 8 % ((21 - b) / 46);

			((Object[][])(Object[][])os1[45])[((int[])(int[])os1[0])[28] * -1212907823] = os;

			bindCount++;

			TableSync.sync((byte)-117,os1);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[7] + b + ',' + (os != null ? strings[1] : strings[0]) + ',' + (os1 != null ? strings[1] : strings[0]) + ')');
		}
	}

	private static String decryptString(char[] chars)
	{
		int length = chars.length;
		char[] buf = chars;

		for (int i = 0; (length = length) > i; i++)
			buf[i] = (char)(buf[i] ^ "K0mw\u0006".charAt(i % 5));

		return new String(buf).intern();
	}

	private static char[] decryptChars(String s)
	{
		char[] chars = s.toCharArray();

		if (chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 6);
		}

		return chars;
	}

	private final static String[] strings =
	{
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars(""))
	};

	// Runs after the string table has been built
	static
	{
		emptyTable = ArrayFactory3.create(new Object[1],(byte)-47,3);
	}
}
