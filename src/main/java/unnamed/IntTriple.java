/*
 * Plain holder for three int fields: rows, cols and depth.
 */
package unnamed;

final class IntTriple {
	int rows;
	int cols;
	int depth;
}
