/*
 * Holds three static routines that edit arrays inside a shared Object[] group. Each counts its
 * successful calls and rethrows any RuntimeException wrapped with its arguments and whether os was
 * null. clearBuffer shrinks a count and then either drops two parallel arrays or shifts them over
 * an index. writeByte stores one byte at a counter-derived position, and resetState loads one of a
 * set of fixed four-slot presets picked by a mode field.
 */
package unnamed;

final class WriteCounters {
	static int clearCount;
	static int writeCount;
	static int resetCount;
	/**
	 * Does nothing unless flag is -8, and clearCount rises only after that. Its count is
	 * ((int[])os[1])[3], after the in-place change, times -1685821417, with int overflow wrapping.
	 */
	final static void clearBuffer(byte flag, int index, Object[] os) {
		try {
			if (flag != -8) {
				return;
			}
			((int[])(int[])os[1])[3] -= -215527513;
			clearCount++;
			// A count of zero drops both os[13] and os[5]. Otherwise each non-null one gets a
			// FloatArrays.copy call with source offset index+1, target offset index and length
			// count minus index; for example, count 5 and index 2 give offsets 3 and 2 and length
			// 3.
			if (!((-1685821417 * ((int[])(int[])os[1])[3]) != 0)) {
				os[13] = null;
				os[5] = null;
			} else {
				if (null != os[5]) {
					FloatArrays.copy((long[])(long[])os[5], 1 + index, (long[])(long[])os[5], index, (-1685821417 * ((int[])(int[])os[1])[3]) + -index);
				}
				if (os[13] == null) {
					return;
				}
				FloatArrays.copy((Object[])(Object[])os[13], index + 1, (Object[])(Object[])os[13], index, -1685821417 * ((int[])(int[])os[1])[3] + -index);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[2] + flag + ',' + index + ',' + (os != null ? strings[1] : strings[0]) + ')');
		}
	}
	/**
	 * Changes ((int[])os[0])[0] in place first, then writes into the os[2] byte array at the new
	 * value times 1269642251 minus one. The cast keeps only the low eight bits, so 300 is stored
	 * as 44. writeCount rises only after the store succeeds.
	 */
	final static void writeByte(int value, byte flag, Object[] os) {
		try {
			((byte[]) (byte[]) os[2])[-1 + (1269642251 * ((((int[])(int[])os[0])[0] -= 1341343837)))] = (byte) value;
			writeCount++;
			// Any flag other than 36 goes on to call resetState.
			if (flag != 36) {
				resetState((Object[])null, ((int[]) (int[]) os[6])[23]);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[3] + value + ',' + flag + ',' + (os != null ? strings[1] : strings[0]) + ')');
		}
	}
	/**
	 * Picks a preset from ((int[])os[0])[5] times -64824419 and overwrites slots 0, 1, 4 and 6 of
	 * that array. Values outside 2 to 16 fall to the default, which sets slot 4 to 0.
	 */
	final static void resetState(Object[] os, int mode) {
		try {
			switch (-64824419 * ((int[])(int[])os[0])[5]) {
			case 14:
				((int[])(int[])os[0])[6] = 1225111808;
				((int[])(int[])os[0])[0] = 1608775680;
				((int[])(int[])os[0])[1] = -1115014912;
				((int[])(int[])os[0])[4] = 306640779;
				break;
			// Many presets differ in one slot only: 4 and 12 differ only in slot 4, and 4 and 5
			// only in slot 0.
			case 4:
				((int[])(int[])os[0])[4] = 1226563116;
				((int[])(int[])os[0])[6] = 1835309056;
				((int[])(int[])os[0])[1] = 0;
				((int[])(int[])os[0])[0] = 1608775680;
				break;
			case 12:
				((int[])(int[])os[0])[4] = 613281558;
				((int[])(int[])os[0])[6] = 1835309056;
				((int[])(int[])os[0])[1] = 0;
				((int[])(int[])os[0])[0] = 1608775680;
				break;
			case 15:
				((int[])(int[])os[0])[4] = 306640779;
				((int[])(int[])os[0])[1] = 379969024;
				((int[])(int[])os[0])[6] = -614914560;
				((int[])(int[])os[0])[0] = -1077415936;
				break;
			case 16:
				((int[])(int[])os[0])[6] = 1840026368;
				((int[])(int[])os[0])[0] = 2140135424;
				((int[])(int[])os[0])[1] = 1874952960;
				((int[])(int[])os[0])[4] = 306640779;
				break;
			case 8:
				((int[])(int[])os[0])[6] = -1229829120;
				((int[])(int[])os[0])[1] = 1684968448;
				((int[])(int[])os[0])[0] = 1608775680;
				((int[])(int[])os[0])[4] = 919922337;
				break;
			case 5:
				((int[])(int[])os[0])[0] = 2140135424;
				((int[])(int[])os[0])[6] = 1835309056;
				((int[])(int[])os[0])[4] = 1226563116;
				((int[])(int[])os[0])[1] = 0;
				break;
			case 7:
				((int[])(int[])os[0])[0] = -1077415936;
				((int[])(int[])os[0])[6] = 1225111808;
				((int[])(int[])os[0])[1] = -1115014912;
				((int[])(int[])os[0])[4] = 919922337;
				break;
			case 3:
				((int[])(int[])os[0])[6] = 1835309056;
				((int[])(int[])os[0])[1] = 0;
				((int[])(int[])os[0])[4] = 306640779;
				((int[])(int[])os[0])[0] = -1077415936;
				break;
			case 9:
				((int[])(int[])os[0])[6] = -1229829120;
				((int[])(int[])os[0])[1] = 1684968448;
				((int[])(int[])os[0])[4] = 919922337;
				((int[])(int[])os[0])[0] = -1077415936;
				break;
			case 10:
				((int[])(int[])os[0])[0] = 1608775680;
				((int[])(int[])os[0])[4] = 919922337;
				((int[])(int[])os[0])[1] = 379969024;
				((int[])(int[])os[0])[6] = -614914560;
				break;
			case 13:
				((int[])(int[])os[0])[6] = 1835309056;
				((int[])(int[])os[0])[0] = 2140135424;
				((int[])(int[])os[0])[1] = 0;
				((int[])(int[])os[0])[4] = 613281558;
				break;
			case 6:
				((int[])(int[])os[0])[0] = 1608775680;
				((int[])(int[])os[0])[1] = -1115014912;
				((int[])(int[])os[0])[6] = 1225111808;
				((int[])(int[])os[0])[4] = 919922337;
				break;
			case 11:
				((int[])(int[])os[0])[0] = -1077415936;
				((int[])(int[])os[0])[6] = -614914560;
				((int[])(int[])os[0])[4] = 919922337;
				((int[])(int[])os[0])[1] = 379969024;
				break;
			case 2:
				((int[])(int[])os[0])[4] = 306640779;
				((int[])(int[])os[0])[6] = 1835309056;
				((int[])(int[])os[0])[0] = 1608775680;
				((int[])(int[])os[0])[1] = 0;
				break;
			default:
				((int[])(int[])os[0])[4] = 0;
				((int[])(int[])os[0])[6] = 1835309056;
				((int[])(int[])os[0])[1] = 0;
				((int[])(int[])os[0])[0] = 1608775680;
				break;
			}
			if (mode != 0) {
				resetState((Object[])null, 108);
			}
			// resetCount rises only when the preset and any follow-up call finish without
			// throwing.
			resetCount++;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[4] + (os != null ? strings[1] : strings[0]) + ',' + mode + ')');
		}
	}
	/**
	 * Message fragments for the catch blocks, chosen per method and by whether os was null.
	 */
	private final static String[] strings = new String[] {
		WriteCounters.decode(WriteCounters.splitChars("")),
		WriteCounters.decode(WriteCounters.splitChars("")),
		WriteCounters.decode(WriteCounters.splitChars("")),
		WriteCounters.decode(WriteCounters.splitChars("")),
		WriteCounters.decode(WriteCounters.splitChars("")),
	};
	private static char[] splitChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 13;
		}
		return cs;
	}
	// XOR-decodes an obfuscated string literal with a five-character key
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 13;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
