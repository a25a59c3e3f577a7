/*
 * Static script helpers that work on an interpreter stack. The stack is an Object array: element 0
 * is an int array with an encoded cursor at index 5, and element 6 is the int value array. Each
 * entry point counts its calls. On a RuntimeException it rethrows through ErrorWrapper with a
 * message naming its arguments, where each reference argument is reported only as null or
 * non-null. Class initialization decodes the message strings, then fills pool, buffers and slots.
 */
package unnamed;

final class ScriptVm{
	static Object[] frames;
	static Object[] pool;
	static int flagCalls;
	static Object[] buffers;
	static int cursor;
	static int indexCalls;
	static int intCalls;
	static int byteCalls;
	static Object[] slots;

	static final RenderCommand dispatch(int op, int sub, byte mode, Object[] stack, Object[] definition, Rasterizer rasterizer){
		try{
			switch(sub){
				// Only this sub value builds a command; any other value returns element 2 of
				// frames.
				case 15553: // '\u3CC1'
					intCalls++;
					return CommandFactory.create(null, 0, op, 0, definition, stack, 0, 0, null, mode, rasterizer, false);

				default:
					return (RenderCommand)frames[2];
			}
		}
		catch(RuntimeException runtimeexception){
			throw ErrorWrapper.wrap(runtimeexception, strings[3] + op + ',' + sub + ',' + mode + ',' + (stack != null ?
			strings[2] : strings[0]) + ',' + (definition != null ? strings[2] : strings[0]) + ',' + (rasterizer != null ?
			strings[2] : strings[0]) + ')');
		}
	}

	static final void step(byte mode, Object[] stack){
		try{
			byteCalls++;
			// stack[0][5] holds the encoded index into the int array stack[6]
			int index = ((int[])stack[6])[(((int[])stack[0])[5] -= -724408605) * 618139339];
			Object[] entry = EntryLoader.load((byte)-128, Caches.entries, index);
			((int[])stack[6])[-1 + (((int[])stack[0])[5] -= 724408605) * 618139339] = ((int[])entry[0])[22] * -2127652903;
			int check = 72 / ((mode - 76) / 33);
		}
		catch(RuntimeException runtimeexception){
			throw ErrorWrapper.wrap(runtimeexception, strings[5] + mode + ',' + (stack != null ? strings[2] : strings[0]) + ')');
		}
	}

	static final void hasOption(boolean flag, Object[] stack){
		try{
			flagCalls++;
			// When flag is false, the stack and its cursor are left untouched.
			if(!flag)
				return;
			int id = ((int[])stack[6])[618139339 * (((int[])stack[0])[5] -= -724408605)];
			ObjectHolder node = (ObjectHolder)SettingsRegistry.nodes.get(id);
			Object[] option = node != null ?
				node.data :
				null;
			((int[])stack[6])[618139339 * (((int[])stack[0])[5] -= 724408605) - 1] = option != null ?
				1 :
				0;
		}
		catch(RuntimeException runtimeexception){
			throw ErrorWrapper.wrap(runtimeexception, strings[4] + flag + ',' + (stack != null ? strings[2] : strings[0]) + ')');
		}
	}

	static final void drawModel(int slot, Object[] stack, Rasterizer rasterizer){
		try{
			indexCalls++;
			DrawHelper.draw(rasterizer, (Object[])stack[slot], false);
		}
		catch(RuntimeException runtimeexception){
			throw ErrorWrapper.wrap(runtimeexception, strings[1] + slot + ',' + (stack != null ? strings[2] : strings[0]) + ',' + (rasterizer != null ? strings[2] : strings[0]) + ')');
		}
	}

	private static char[] decodeChars(String s){
		// Only one-character strings are XORed with 0x5d; longer ones pass through unchanged.
		char[] chars = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x5d;
		return chars;
	}

	// XOR with a repeating five-value key
	private static String decodeString(char[] data){
		int length = data.length;
		// Decodes in place, so the caller's array is overwritten; interning makes equal results
		// share one String.
		char[] result = data;
		for(int index = 0; index < length; index++){
			int key = switch(index % 5){
			case 0 -> 51;
			case 1 -> 65;
			case 2 -> 107;
			case 3 -> 75;
			default -> 93;
			};
			result[index] ^= key;
		}
		return new String(result).intern();
	}

	private static final String[] strings = new String[]{
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
	};

	static{
		pool = ArrayFactory.create(0, new Object[1], "", 21);
		buffers = ArrayLoader.load(new Object[1], "", (byte) 100, "");
		cursor = 0;
		slots = ArrayFactory3.create(new Object[2], 100, 110);
	}
}
