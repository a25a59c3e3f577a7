/*
 * Maps int keys to their index in the array given to the constructor. The table is built once and
 * never grows, and find returns the stored index or -1.
 */
package unnamed;

final class IntHashMap {
    // Open addressing: even slots hold keys, odd slots hold the key's index or -1 when empty.
    private int[] table;

    final int find(int key) {
        // Half the table length is the slot count, a power of two, so masking replaces modulo.
        int mask = (this.table.length >> 1) - 1;
        int index = key & mask;
        int slot;
        // Linear probing ends at the first empty slot; sizing guarantees one exists.
        while (true) {
            slot = this.table[index + index + 1];
            if (slot == -1) {
                return -1;
            }
            if (this.table[index + index] == key) {
                return slot;
            }
            index = (index + 1) & mask;
        }
    }

    IntHashMap(int[] keys) {
        int size = 1;
        // Size becomes the first power of two above 1.5 times the key count; for example 5 keys
        // need more than 7, giving 8 slots.
        while (size <= keys.length + (keys.length >> 1)) {
            size <<= 1;
        }
        this.table = new int[size + size];
        for (int i = 0; i < size + size; i++) {
            this.table[i] = -1;
        }
        for (int i2 = 0; i2 < keys.length; i2++) {
            int index = keys[i2] & (size - 1);
            // A duplicate key takes a later slot, so find returns its first index.
            while (this.table[index + index + 1] != -1) {
                index = (index + 1) & (size - 1);
            }
            this.table[index + index] = keys[i2];
            this.table[index + index + 1] = i2;
        }
    }
}
