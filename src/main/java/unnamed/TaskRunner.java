/*
 * Holds some static values and one step, execute. It updates state[0][5], uses the scaled result
 * to read an int from state[6], and passes that to OptionWriter.write with
 * SettingsRegistry.tables. It then bumps callCount, applies a render state, and calls
 * Stopper.stop. Any RuntimeException is rethrown through ErrorWrapper.wrap with a message built
 * from the static strings and flag.
 */
package unnamed;

final class TaskRunner {
    static int callCount;
    static Object[] buffer;
    static int offset;
    static int[] table;

    private static final String[] strings = new String[]{
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars(""))
    };

    static {
        buffer = ArrayFactory4.create(new Object[1], 13, 30, true);
        table = new int[5];
    }

    final static void execute(Object[] state, boolean flag) {
        try {
            int value = ((int[]) state[6])[618139339 * (((int[]) state[0])[5] -= -724408605)];
            OptionWriter.write((Object[]) SettingsRegistry.tables[35], SettingsRegistry.tables, value, -18239);
            callCount += 1;
            RenderState.apply(-62, SlotDispatcher.readScaledValue((byte) -118, (Object[]) SettingsRegistry.tables[38]), flag);
            Stopper.stop((byte) -125);
        } catch (RuntimeException e) {
            // Picks strings[1] or strings[0] depending on whether state is null.
            throw ErrorWrapper.wrap(e, strings[2] + (state != null ? strings[1] : strings[0]) + ',' + flag + ')');
        }
    }

    /**
     * Only a one-character input is XORed with 74; longer inputs pass through unchanged.
     */
    private static char[] xorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 74;
        }
        return chars;
    }

    /**
     * XORs each character with a mask that cycles every five indexes, then interns the result so
     * equal strings share one instance.
     */
    private static String decodeString(char[] chars) {
        int key = chars.length;
        char[] result = chars;
        for (int i = 0; key > i; ++i) {
            char c = result[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 74;
            }
            result[i] = (char) (c ^ mask);
        }
        return (new String(result)).intern();
    }
}
