/*
 * Plain holder for three short arrays and one byte array.
 */
package unnamed;

final class SampleTables {
	short[] peaks;
	short[] offsets;
	byte[] flags;
	short[] levels;
}
