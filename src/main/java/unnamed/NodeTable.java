/*
 * One shared IntKeyMap, created with 16 as its constructor argument.
 */
package unnamed;

final class NodeTable {
	static IntKeyMap nodes = new IntKeyMap(16);
}
