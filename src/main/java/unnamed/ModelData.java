/*
 * Plain holder of short, int and byte model fields, with no methods.
 */
package unnamed;

final class ModelData {
    short[] tileIndices;
    short flags;
    byte type;
    short count;
    int[] offsets;
    short[] ranges;
    short[] pointsA;
    short[] pointsB;
    short[] coords;
    int[] lengths;
    short[] extra;
}
