package unnamed;

final class Vm {
	static int executeCount;
	static int frameCount;
	static int callCount;
	static Object[] frames;
	static Object[] slots;
	static Object[] handlers;

	static final void ensureFields(Object[] state, byte mode)
	{
		try
		{
			if (mode < 2)
				return;

			callCount++;

			if (state[0] == null)
				state[0] = new int[7];
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[3] + (state != null ? strings[0] : strings[2]) + ',' + mode + ')');
		}
	}

	static final void execute(Object[] state, int op)
	{
		try
		{
			executeCount++;

			int id = ((int[])state[6])[(((int[])state[0])[5] -= -724408605) * 618139339];
			Object[] definition = EntryLoader.load(-24041,id);
			Object[] group = EntryGroups.groups[id >> 4905936];

			Handlers.apply((byte)-16,definition,group,state);

			if (op != 17)
				ensureFields((Object[])((Object[])handlers[25])[33],((byte[])state[15])[0]);
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[4] + (state != null ? strings[0] : strings[2]) + ',' + op + ')');
		}
	}

	static final void invoke(Object[] state, int op, Object[] args, int argIndex, int count, boolean quiet)
	{
		try
		{
			frameCount++;

			Object[] frame = FramePool.acquire(3253);

			if (quiet)
				return;

			((int[])frame[0])[3] = 947393731 * count;
			frame[17] = state;

			ScriptInvoker.invoke(argIndex,(byte)-127,frame,args,op);

			((int[])frame[0])[3] = -947393731;
			frame[17] = null;
		}
		catch (RuntimeException exception)
		{
			throw ErrorWrapper.wrap(exception, strings[1] + (state != null ? strings[0] : strings[2]) + ',' + op + ',' + (args != null ? strings[0] : strings[2]) + ',' + argIndex + ',' + count + ',' + quiet + ')');
		}
	}

	private static String decryptString(char[] chars)
	{
		int length = chars.length;
		char[] buf = chars;

		for (int i = 0; length > i; i++)
			buf[i] = (char)(buf[i] ^ "s\b\u0012\u0004t".charAt(i % 5));

		return new String(buf).intern();
	}

	private static char[] decryptChars(String s)
	{
		char[] chars = s.toCharArray();

		if (chars.length == 1)
		{
			chars[0] = (char)(chars[0] ^ 116);
		}

		return chars;
	}

	private final static String[] strings =
	{
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars(""))
	};

	// Runs after the string table has been built
	static
	{
		frames = StateArrays.create(2,false,new Object[1]);
		handlers = ArrayFactory3.create(new Object[2],846,90);
	}
}
