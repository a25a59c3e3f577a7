/*
 * Keeps a counter and a table that is built when the class loads, and runs a three-step sequence
 * for one specific argument value. update counts every call. The sequence runs only when i equals
 * -356516141 and the scaled Clock.phase differs from 5. It calls ModeSwitcher.apply, then
 * ResetTask.run, then RefreshTask.run, in that order. Failures are rethrown through
 * ErrorWrapper.wrap with i and the nullness of os in the message.
 */
package unnamed;

final class StateTransition
{
	static int initialValue;
	static Object[] table;

	static
	{
		initialValue = -1908242923;
		table = BufferFactory.create(new Object[1], 95, 0, 2);
	}

	static int counter;

	static final void update(int i, Object[] os)
	{
		try
		{
			++counter;
			if(i == -356516141)
			{
				if(5 != -356516141 * Clock.phase)
				{
					// With i fixed at -356516141, the second argument is 356516249 + i = 108.
					ModeSwitcher.apply(ModeState.current, 356516249 + i);
					ResetTask.run(-2375);
					RefreshTask.run(0);
				}
			}
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append(strings[2]).append(i).append(',').append(os != null ? strings[0] : strings[1]).append(')').toString());
		}
	}

	private static final String[] strings = new String[]
	{
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	private static char[] decodeChars(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// Only one-character inputs get this extra XOR; decodeString then XORs each character with
		// a key cycling through five values and interns the result.
		if (chars.length == 1)
		{
			chars[0] ^= 83;
		}
		return chars;
	}

	private static String decodeString(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			int key = switch (i % 5)
			{
				case 0 -> 111;
				case 1 -> 127;
				case 2 -> 76;
				case 3 -> 28;
				default -> 83;
			};
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
