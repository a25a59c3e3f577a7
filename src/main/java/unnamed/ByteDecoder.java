/*
 * Keeps a wrapped object array plus static counters and tables that are filled when the class
 * loads. Two static helpers work on shared int and byte arrays. Any RuntimeException in them is
 * rethrown through ErrorWrapper.wrap, with a message showing whether the array argument was null
 * and what the int argument was. The message pieces are decoded at class load by a position-keyed
 * XOR.
 */
package unnamed;

final class ByteDecoder extends ListNode
{
	Object[] data;
	static int opCount;
	static Object[] ownerBuffer;
	static int moveCount;
	static Object[] tableA;
	static int[] offsets;
	static Object[] tableB;

	static final int computeOffset(Object[] args, int value)
	{
		try
		{
			// The quotient is unused; the division may still throw.
			int guard = 22 / ((-60 - value) / 38);
			++opCount;
			return -10;
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append(strings[4]).append(args != null ? strings[2] : strings[0]).append(',').append(value).append(')').toString());
		}
	}

	static final void copyBytes(Object[] tables, int targetBuffer)
	{
		try
		{
			++moveCount;
			// The read index comes from tables[0] slot 5 after that slot is adjusted. The byte
			// lands at an index taken from tables[targetBuffer] slot 5 after its own opposite
			// adjustment, so with targetBuffer 0 that slot ends unchanged.
			int off = ((int[]) tables[6])[(((int[]) tables[0])[5] -= -724408605) * 618139339];
			((int[]) tables[6])[618139339 * (((int[]) tables[targetBuffer])[5] -= 724408605) - 1] = ((byte[]) ((Object[]) tables[2])[9])[off];
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append(strings[3]).append(tables != null ? strings[2] : strings[0]).append(',').append(targetBuffer).append(')').toString());
		}
	}

	ByteDecoder(Object[] data)
	{
		try
		{
			this.data = data;
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append(strings[1]).append(data != null ? strings[2] : strings[0]).append(')').toString());
		}
	}

	static
	{
		ownerBuffer = ObjectArrays.create(76, new Object[1], 69);
		offsets = new int[64];
		tableA = ArrayFactory3.create(new Object[2], 862, 121);
		tableB = ArrayFactory3.create(new Object[2], 133, 116);
	}

	/**
	 * Message prefixes for wrapped exceptions. Slots 0 and 2 record whether the array argument was
	 * null.
	 */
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
		// Only one-character inputs get this extra XOR before decodeString runs.
		if (chars.length == 1)
		{
			chars[0] ^= 30;
		}
		return chars;
	}

	private static String decodeString(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			// The key cycles through five values by character position.
			int key = switch (i % 5)
			{
				case 0 -> 123;
				case 1 -> 92;
				case 2 -> 42;
				case 3 -> 95;
				default -> 30;
			};
			chars[i] ^= key;
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
