/*
 * Reads and writes entries in a voice state's int array at state[6], at an index taken from the
 * counter in state[0][5], and tests whether a value falls within a note's range. process looks up
 * an entry id, loads its definition and group, and hands them to Handlers. advance moves the
 * counter and stores a freshly read value. Each method counts its calls and wraps runtime
 * exceptions with an argument summary drawn from a table built by the private XOR helpers.
 */
package unnamed;

final class VoiceOps {
    static int callCount;
    static int checkCount;
    static int advanceCount;

    private static final String[] strings = new String[]{
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars(""))
    };

    static final void process(byte mode, Object[] state) {
        try {
            ++callCount;
            // The counter in state[0][5] is updated before it is read, and the scaled result
            // selects the entry id in state[6].
            int id = ((int[]) state[6])[(((int[]) state[0])[5] -= -724408605) * 618139339];
            Object[] definition = EntryLoader.load(-24041, id);
            // Java masks an int shift count to its low 5 bits, and 596991984 & 31 is 16, so this
            // shift is id >> 16.
            Object[] group = EntryGroups.groups[id >> 596991984];
            Handlers.apply((byte) -16, definition, group, state);
            // The bounds check runs only when mode is -94 or higher, and its result is discarded.
            if (mode >= -94) {
                checkBounds(((int[]) state[20])[0], 81, false, (Object[]) state[19]);
            }
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[3] + mode + ',' + (state != null ? strings[2] : strings[0]) + ')');
        }
    }

    /**
     * Returns true only when mute is false, note indexes state[2], and octaveBase lies within low
     * to low + state[0][note] inclusive; with low 10 and width 5, the values 10 to 15 pass and 16
     * fails.
     */
    static final boolean checkBounds(int octaveBase, int note, boolean mute, Object[] state) {
        try {
            if (mute) return false;
            ++checkCount;
            // Out-of-range notes return false rather than throwing, so only a null state or a
            // wrong array reaches the catch.
            if (note < 0) {
                return false;
            }
            if (note >= ((int[]) state[2]).length) {
                return false;
            }
            int low = ((int[]) state[2])[note];
            if (octaveBase < low) {
                return false;
            }
            if (octaveBase > low + (((int[]) state[0])[note])) {
                return false;
            }
            return true;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[1] + octaveBase + ',' + note + ',' + mute + ',' + (state != null ? strings[2] : strings[0]) + ')');
        }
    }

    static final void advance(Object[] state, int delta) {
        try {
            ((int[]) state[6])[(((int[]) state[0])[5] += delta) * 618139339 - 1] = SlotDispatcher.readScaledValue((byte) -118, (Object[]) SharedState.state[3]);
            ++advanceCount;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[4] + (state != null ? strings[2] : strings[0]) + ',' + delta + ')');
        }
    }

    /**
     * A one-character value is XORed with 45 here, and then again per index by xorToString.
     */
    private static char[] xorToChars(String value) {
        char[] arrayValue = value.toCharArray();

        if (arrayValue.length == 1) {
            arrayValue[0] = (char) (arrayValue[0] ^ 45);
        }

        return arrayValue;
    }

    private static String xorToString(char[] xorKey) {
        int len = xorKey.length;
        char[] xorBytes = xorKey;

        for (int i = 0; len > i; ++i) {
            char xorByte = xorBytes[i];
            int xorValue;

            // The key repeats every five characters, so index 6 uses 6 % 5 = 1, which is 74.
            switch (i % 5) {
                case 0 -> xorValue = 29;
                case 1 -> xorValue = 74;
                case 2 -> xorValue = 42;
                case 3 -> xorValue = 101;
                default -> xorValue = 45;
            }

            xorBytes[i] = (char) (xorByte ^ xorValue);
        }

        return new String(xorBytes).intern();
    }
}
