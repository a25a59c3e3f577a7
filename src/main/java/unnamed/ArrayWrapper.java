/*
 * Holds an Object array in a LinkedNode2 subclass and keeps several static arrays at class level.
 * The constructor only stores the reference. Its catch rethrows through ErrorWrapper.wrap with a
 * message built from strings decoded once at class load, noting only whether the argument was
 * null.
 */
package unnamed;

final class ArrayWrapper extends LinkedNode2 {
    private static final String[] encodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
    static int[] ids;
    Object[] data;
    static Object[] cache = ArrayFactory3.create(new Object[2], 889, 117);
    static Object[][] grid;

    ArrayWrapper(Object[] data) {
        try {
            this.data = data;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, encodedStrings[1] + (data != null ? encodedStrings[0] : encodedStrings[2]) + ')');
        }
    }

    /**
     * Only a one-character input is changed here, by XOR with 21; longer inputs pass through
     * unchanged to decodeString.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 21);
        }
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by index mod 5, so the five keys repeat every five
     * chars, then interns the result so equal decoded strings share one instance.
     */
    private static String decodeString(char[] c) {
        int length = c.length;
        for (int i = 0; length > i; i++) {
            int keyVal;
            char[] cArr = c;
            int i2 = i;
            switch (i % 5) {
                case 0:
                    keyVal = 120;
                    break;
                case 1:
                    keyVal = 126;
                    break;
                case 2:
                    keyVal = 88;
                    break;
                case 3:
                    keyVal = 19;
                    break;
                default:
                    keyVal = 21;
                    break;
            }
            cArr[i2] = (char) (keyVal ^ cArr[i2]);
            length = c.length;
        }
        return new String(c).intern();
    }
}
