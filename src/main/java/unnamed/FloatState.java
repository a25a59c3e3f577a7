/*
 * Holds one shared float that is recorded when a scene render begins.
 */
package unnamed;

final class FloatState {
	// The value of the GL renderer's float at [23][11] when SceneRenderer.renderScene began.
	static float current;
}
