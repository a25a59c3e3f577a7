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
				return null;

			lookupCount++;

			return SlotDefaults.defaultSlot;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[5] + (state != null ? strings[1] : strings[0]) + ',' + kind + ')');
		}
	}

	static final void dispatch(Matrix4 matrix, Object[] set, int mode, Object[] uniform)
	{
		try
		{
			((ShaderProgram[])set[0])[((int[])set[1])[0] * 519696053].apply(uniform,matrix);

			dispatchCount++;

			if (mode != 6)
				flushQueue((Object[])uniform[5],(byte)((int[])set[1])[13]);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[3] + (matrix != null ? strings[1] : strings[0]) + ',' + (set != null ? strings[1] : strings[0]) + ',' + mode + ',' + (uniform != null ? strings[1] : strings[0]) + ')');
		}
	}

	static final void applyState(int level, Object[] context)
	{
		try
		{
			if (level >= -95)
				return;

			IDirect3DDevice.a(((long[])context[18])[3] * 3617254368485969139L,7,((boolean[])context[11])[13]);

			entryCount++;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[6] + level + ',' + (context != null ? strings[1] : strings[0]) + ')');
		}
	}

	static final void flushQueue(Object[] state, byte mode)
	{
		try
		{
			opCount++;

			if (mode >= -33)
				return;

			((int[])state[0])[5] -= 2121741481;

			RegisterOp.apply(((int[])state[6])[((int[])state[0])[5] * 618139339 + 1],((int[])state[6])[((int[])state[0])[5] * 618139339],(byte)-121,((int[])state[6])[618139339 * ((int[])state[0])[5] - -2]);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[4] + (state != null ? strings[1] : strings[0]) + ',' + mode + ')');
		}
	}

	static final void copyRegister(Object[] state, int register)
	{
		try
		{
			((int[])state[5])[((int[])state[19])[-996788877 * ((int[])state[0])[2]]] = ((int[])state[6])[(((int[])state[0])[register] -= -724408605) * 618139339];

			copyCount++;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[2] + (state != null ? strings[1] : strings[0]) + ',' + register + ')');
		}
	}

	static final void bindTable(byte guard, Object[] entry, Object[] owner)
	{
		try
		{
			int check = 8 % ((21 - guard) / 46);

			((Object[][])owner[45])[((int[])owner[0])[28] * -1212907823] = entry;

			bindCount++;

			TableSync.sync((byte)-117,owner);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[7] + guard + ',' + (entry != null ? strings[1] : strings[0]) + ',' + (owner != null ? strings[1] : strings[0]) + ')');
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
