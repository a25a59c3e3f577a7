/*
 * One shared static int, zero until something writes it.
 */
package unnamed;

final class SessionState {
	// The session's frame index, stored ×-1568335061 and read ×1342753667.
	static int index;
}
