/*
 * Resets the integer slots of a player state to fixed values and flushes one output channel,
 * counting the calls of each in static counters. Both methods catch runtime exceptions and rethrow
 * them through ErrorWrapper, with a message built from their arguments. The pieces of that message
 * come from a static table, which two private helpers build when the class loads by
 * XOR-transforming literals and interning the results.
 */
package unnamed;

import java.io.IOException;

final class ChannelReset {
    static int flushCount;
    static int resetCount;

    private static final String[] strings = new String[]{
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars(""))
    };

    /**
     * Writes the slots of the int array in playerState[0] in a fixed order; the counter and the
     * remaining slots are only touched for streams below -73.
     */
    static final void reset(int stream, Object[] playerState) {
        try {
            ((int[]) playerState[0])[3] = -1271672647;
            ((int[]) playerState[0])[9] = -1350377145;
            ((int[]) playerState[0])[7] = 1044798101;
            // Any stream of -73 or above stops here, after only slots 3, 9 and 7 have been
            // written.
            if (stream >= -73) return;
            ((int[]) playerState[0])[5] = -2064785791;
            ((int[]) playerState[0])[8] = 0;
            ((int[]) playerState[0])[6] = -1565871767;
            ((int[]) playerState[0])[11] = 958367295;
            ((int[]) playerState[0])[10] = -657878030;
            ((int[]) playerState[0])[4] = 0;
            ++resetCount;
            try {
                // ~length equals -length-1, so the test holds exactly when playerState has 5
                // elements.
                if (playerState != null && -6 == (~playerState.length)) ResetNotifier.send(null, null, -30230);
            }
            catch (RuntimeException runtimeexception) {
                throw runtimeexception;
            }
            ((int[]) playerState[0])[2] = 0;
            ((int[]) playerState[0])[1] = 1200171967;
            ((int[]) playerState[0])[0] = 35800741;
            playerState[1] = "";
        }
        catch (RuntimeException e) {
            // The message records the stream value and whether playerState was null, without its
            // contents.
            throw ErrorWrapper.wrap(e, strings[2] + stream + ',' + (playerState != null ? strings[0] : strings[1]) + ')');
        }
    }

    /**
     * Prepares the whole output array, then sends the sub-array at output[channel] with an index
     * lowered by 3; channel 5, for example, sends output[5] with 2.
     */
    static final void flush(Object[] output, int channel) throws IOException {
        try {
            ++flushCount;
            OutputPreparer.prepare(false, output);
            OutputSender.send((Object[]) output[channel], channel - 3);
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, strings[3] + (output != null ? strings[0] : strings[1]) + ',' + channel + ')');
        }
    }

    /**
     * Only a one-character value is changed here, by XOR with 79; longer values pass through
     * unchanged.
     */
    private static char[] xorToChars(String value) {
        char[] arrayValue = value.toCharArray();

        if (arrayValue.length == 1) {
            arrayValue[0] = (char) (arrayValue[0] ^ 79);
        }

        return arrayValue;
    }

    private static String xorToString(char[] xorKey) {
        int len = xorKey.length;
        char[] xorBytes = xorKey;

        // The key cycles through five values by index mod 5, so index 7 uses 7 % 5 = 2, which is
        // 92; the array is changed in place.
        for (int i = 0; len > i; ++i) {
            char xorByte = xorBytes[i];
            int xorValue;

            switch (i % 5) {
                case 0 -> xorValue = 10;
                case 1 -> xorValue = 75;
                case 2 -> xorValue = 92;
                case 3 -> xorValue = 55;
                default -> xorValue = 79;
            }

            xorBytes[i] = (char) (xorByte ^ xorValue);
        }

        return new String(xorBytes).intern();
    }
}
