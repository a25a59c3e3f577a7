/*
 * Plain holder of three int fields, with no methods or checks.
 */
package unnamed;

final class RgbTriple {
	int third;
	int second;
	int first;
}
