/*
 * Plain holder of short arrays, int arrays, a byte and two shorts, with no methods.
 */
package unnamed;

final class ShortArrayRecord {
	short[] firstShorts;
	short[] secondShorts;
	short[] thirdShorts;
	byte byteValue;
	short[] fourthShorts;
	short firstShort;
	short secondShort;
	short[] fifthShorts;
	short[] sixthShorts;
	short[] seventhShorts;
	short[] eighthShorts;
	int[] firstInts;
	short[] ninthShorts;
	int[] secondInts;
}
