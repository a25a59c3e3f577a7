/*
 * Starts empty; Lookup2.validate grows it by one slot for each new id.
 */
package unnamed;

final class ParticleTemplates {
	static Object[][] templates = new Object[0][];
}
