/*
 * Keeps static arrays built at class load and one helper, fetchBuffer. For code -1002 it runs
 * ArrayProcessor.process on header, stores bitmap in header[5] and returns header; any other code
 * returns a nested element of header. Failures are rethrown through ErrorWrapper.wrap with the
 * arguments appended.
 */
package unnamed;

final class ResourceHolder {
    private static final String[] encodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };
    static Object[] buffers = ArrayFactory3.create(new Object[2], 140, 107);
    static int counter;
    static int callCount;
    static Object[] buffersB = ArrayFactory.create(0, new Object[1], "", 22);
    static Transform3 lock = new Transform3();
    static Object[] buffersC = ArrayFactory3.create(new Object[2], 11, 104);
    static Object[] buffersD = ObjectArrays.create(53, new Object[1], 26);

    static final Object[] fetchBuffer(int code, Object[] bitmap, boolean compressed, Object[] header) {
        try {
            if (code != -1002) {
                // Any other code returns element 4 of header[1]; a short array or wrong element
                // type throws, and the catch wraps it.
                return (Object[]) ((Object[]) header[1])[4];
            }
            // callCount grows only on the -1002 path.
            callCount++;
            ArrayProcessor.process(compressed, header, -86);
            // Written after processing, and needs header to have at least six elements.
            header[5] = bitmap;
            return header;
        } catch (RuntimeException e) {
            // The message records code and compressed as values, but the arrays only as null or
            // not.
            throw ErrorWrapper.wrap(e, encodedStrings[1] + code + ',' + (bitmap != null ? encodedStrings[0] : encodedStrings[2]) + ',' + compressed + ',' + (header != null ? encodedStrings[0] : encodedStrings[2]) + ')');
        }
    }

    /**
     * Only a one-character input is changed, by XOR with 83; longer inputs are left to
     * decodeString.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 83);
        }
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by index mod 5, then interns the result.
     */
    private static String decodeString(char[] c) {
        int length = c.length;
        for (int i = 0; length > i; i++) {
            int keyVal;
            switch (i % 5) {
                case 0:
                    keyVal = 39;
                    break;
                case 1:
                    keyVal = 71;
                    break;
                case 2:
                    keyVal = 123;
                    break;
                case 3:
                    keyVal = 82;
                    break;
                default:
                    keyVal = 83;
                    break;
            }
            c[i] = (char) (keyVal ^ c[i]);
        }
        return new String(c).intern();
    }
}
