/*
 * Static helper that returns a text width. A mode of -99 or lower measures text through
 * TextMetrics.measure; any higher mode returns element 3 of the int array stored in cacheBuf[0].
 * invocations counts every call, and errors are wrapped with mode, count and whether text was
 * null.
 */
package unnamed;

import java.awt.Font;

final class TextMeasurer {
    private static final String[] encodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };
    static int invocations;
    static int lastValue;
    static Object[] cacheBuf = BufferFactory.create(new Object[1], -2, 121, 56);
    static Font defaultFont;

    static final int getStringWidth(int mode, int count, CharSequence text) {
        try {
            invocations++;
            if (mode <= -99) {
                return TextMetrics.measure(true, text, 81, count);
            }
            // This path ignores both text and count.
            return ((int[]) cacheBuf[0])[3];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, encodedStrings[1] + mode + ',' + count + ',' + (text != null ? encodedStrings[2] : encodedStrings[0]) + ')');
        }
    }

    /**
     * Only a one-character input is changed, by XOR with 52; longer inputs pass through to
     * decodeString.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 52);
        }
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by index mod 5, then interns the result so equal
     * strings share one instance.
     */
    private static String decodeString(char[] c) {
        int length = c.length;
        for (int i = 0; length > i; i++) {
            int keyVal;
            char[] cArr = c;
            int i2 = i;
            switch (i % 5) {
                case 0:
                    keyVal = 107;
                    break;
                case 1:
                    keyVal = 13;
                    break;
                case 2:
                    keyVal = 126;
                    break;
                case 3:
                    keyVal = 15;
                    break;
                default:
                    keyVal = 52;
                    break;
            }
            cArr[i2] = (char) (keyVal ^ cArr[i2]);
            length = c.length;
        }
        return new String(c).intern();
    }
}
