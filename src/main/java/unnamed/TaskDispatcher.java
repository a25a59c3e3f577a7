/*
 * Dispatches events to handler objects stored in an array, and optionally calls a browser window
 * function through JsBridge. invokeHandler always runs HandlerSetup.prepare on the array before
 * invoking the handler at the given index. flushPending only makes the JsBridge call when mode is
 * 2, and discards anything that call throws. Each method counts its calls, and any
 * RuntimeException is rethrown through ErrorWrapper.wrap with the arguments in the message.
 */
package unnamed;

final class TaskDispatcher
{
	static int flushCount;
	static int invokeCount;

	static final void invokeHandler(int eventType, Object[] handlers) throws Throwable
	{
		try
		{
			// Preparation runs before the counter and the lookup, so it happens even if the index
			// turns out to be invalid.
			HandlerSetup.prepare(handlers, 127);
			++invokeCount;
			((ArrayFactory2) handlers[eventType]).invoke((byte) 88);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append(strings[4]).append(eventType).append(',').append(handlers != null ? strings[1] : strings[0]).append(')').toString());
		}
	}

	static final void flushPending(byte mode, Object[] args)
	{
		try
		{
			++flushCount;
			// Other modes only increment flushCount.
			if(mode == 2)
			{
				try
				{
					JsBridge.callWindowFunction((byte) 69, strings[2], ClientContext.instance);
				}
				catch(Throwable ignored)
				{
				}
			}
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append(strings[3]).append(mode).append(',').append(args != null ? strings[1] : strings[0]).append(')').toString());
		}
	}

	private static final String[] strings = new String[]
	{
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	private static char[] decodeChars(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// Only one-character inputs get this extra XOR; decodeString then applies a five-value
		// position-keyed XOR and interns the result.
		if (chars.length == 1)
		{
			chars[0] ^= 25;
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
				case 0 -> 12;
				case 1 -> 82;
				case 2 -> 14;
				case 3 -> 31;
				default -> 25;
			};
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
