/*
 * Holds one empty method; its constructor always throws an Error, so no instance is made.
 */
package unnamed;

final class Placeholder {

	private Placeholder() throws Throwable {
		throw new Error();
	}

	final void noOp() {
	}
}
