package unnamed;

final class BufferCodec {
    /**
     * Counts calls to dispatch and is raised before the lookup, so it also counts calls that end
     * in a wrapped exception.
     */
    static int invocations;
    static Object[] pool;
    static int cursor;
    static int[] scratch;
    /**
     * Counts calls to clearBuffer, one per call however many bytes are cleared.
     */
    static int blockCount;
    static boolean active = false;
    static Object[] holders;
    /**
     * Raised only when storeResult finishes without throwing.
     */
    static int sequence;
    static Object[] buffers;
    static DrawCall handler;
    /**
     * Built once at class load and used as message pieces for wrapped exceptions; index 0 or 2 is
     * picked by whether the array argument is null.
     */
    private static final String[] labels = new String[] {
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars(""))
    };

    static {
        // Runs before any static method here, so clearBuffer can rely on pool being set.
        pool = BufferFactory.create(new Object[1], 134, -2, 2);
        holders = BufferFactory.create(new Object[1], 32, -2, 2);
        buffers = ObjectArrays.create(93, new Object[1], 99);
    }

    static final void storeResult(Object[] args, byte s) {
        // Lowers args[0][5] by 724408605, multiplies the new value by 618139339 with int
        // wraparound, and stores the converted value one slot below that product in args[6].
        try {
            ((int[]) args[6])[618139339 * (((int[]) args[0])[5] -= 724408605) - 1] = Converter.convert((byte) 97,
                                                                                                    SlotDispatcher.readScaledValue((byte) -118,
                                                                                                                (Object[]) SettingsRegistry.tables[38]),
                                                                                                    200);
            // Throws ArithmeticException, wrapped below, when (-11 - s) / 38 is zero, that is for
            // s from -48 to 26; for s = -118 the divisor is 107 / 38 = 2, so check is 0.
            int check = 38 % ((-11 - s) / 38);
            sequence++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e,
                                 new StringBuilder().append(labels[1]).append(args != null ? labels[0] : labels[2])
                                                    .append(',').append(s).append(')')
                                                    .toString());
        }
    }

    static final void dispatch(Object[] state, int opcode) {
        try {
            invocations++;
            // Subtracting the negative constant adds 724408605 to state[0][opcode] in place, and
            // the scaled result indexes state[6] to give the entry id.
            int id = ((int[]) state[6])[618139339 * (((int[]) state[0])[opcode] -= -724408605)];
            // Java uses only the low five bits of an int shift distance, so shifting by
            // -1794119120 shifts id right by 16.
            Handlers.apply((byte) -16,
                  EntryLoader.load(-24041, id),
                  EntryGroups.groups[id >> -1794119120], state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e,
                                 new StringBuilder().append(labels[3]).append(state != null ? labels[0] : labels[2])
                                                    .append(',').append(opcode).append(')')
                                                    .toString());
        }
    }

    static final void clearBuffer(Object[] buffer, boolean flush) {
        // Read once before clearing, so a change to the flag during the loops is not seen.
        int flag = client.controlFlag;

        try {
            blockCount++;
            int pos = -1;

            // Clears eight bytes per step while that many remain, then the rest one at a time.
            do {
                // For a length of 20, the 8-byte steps leave pos at 7 and then 15; 15 is at least
                // 12, so the loop stops and the tail loop clears bytes 16 to 19. An empty array
                // stops here at once and clears nothing.
                if (pos >= -8 + ((byte[]) buffer[2]).length) {
                    if (flush) {
                        clearBuffer((Object[]) ((Object[]) pool[2])[8], true);
                    }
                    break;
                }
                ((byte[]) buffer[2])[++pos] = 0;
                ((byte[]) buffer[2])[++pos] = 0;
                ((byte[]) buffer[2])[++pos] = 0;
                ((byte[]) buffer[2])[++pos] = 0;
                ((byte[]) buffer[2])[++pos] = 0;
                ((byte[]) buffer[2])[++pos] = 0;
                ((byte[]) buffer[2])[++pos] = 0;
                ((byte[]) buffer[2])[++pos] = 0;
            } while (flag == 0);

            while (-1 + ((byte[]) buffer[2]).length > pos) {
                ((byte[]) buffer[2])[++pos] = 0;

                // With a nonzero flag, the tail loop clears one byte and returns.
                if (flag != 0) {
                    return;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e,
                                 new StringBuilder().append(labels[4]).append(buffer != null ? labels[0] : labels[2])
                                                    .append(',').append(flush).append(')')
                                                    .toString());
        }
    }


    /**
     * XORs the char with 94 only when the string has exactly one char; longer strings are returned
     * unchanged.
     */
    private static char[] toXorChars(String data) {
        char[] result = data.toCharArray();

        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 94);
        }

        return result;
    }

    // XORs each char with the repeating key 111, 121, 7, 46, 94.
    private static String decryptString(char[] data) {
        char[] xored;
        int len = (xored = data).length;

        for (int idx = 0; idx < len; ++idx) {
            xored[idx] = (char) (xored[idx] ^
                                 (idx % 5 == 0 ?
                                  111 :
                                  (idx % 5 == 1 ?
                                   121 :
                                   (idx % 5 == 2 ? 7 : (idx % 5 == 3 ? 46 : 94)))));
        }

        // The chars are changed in the caller's array, and the result is interned, so equal labels
        // share one String.
        return new String(xored).intern();
    }
}
