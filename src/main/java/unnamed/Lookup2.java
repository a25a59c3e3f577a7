/*
 * Holds the decoded definitions and copies a definition into ParticleTemplates at most once per
 * id.
 */
package unnamed;

import java.util.Arrays;

// Effector definitions by id, as the caller has decoded them.
final class Lookup2 {
	static Object[][] definitions = new Object[0][];

	static final Object[] lookup(int id, int unused) {
		// No bounds check: an id outside definitions throws ArrayIndexOutOfBoundsException.
		return definitions[id];
	}

	// Makes the definition a constant-force template: NodeTable.nodes maps its id to its index in ParticleTemplates.
	static final void validate(int id, int unused) {
		// Ids already in NodeTable.nodes are skipped, so repeat calls leave the templates
		// unchanged.
		if (NodeTable.nodes.get(id) == null) {
			// The new slot is the map's current size; for example, with 3 entries the array grows
			// to 4 and the definition lands at index 3.
			int index = NodeTable.nodes.size();
			ParticleTemplates.templates = Arrays.copyOf(ParticleTemplates.templates, index + 1);
			ParticleTemplates.templates[index] = lookup(id, unused);
			// Stores the index in an IntNode under id, the same key the null check above reads.
			NodeTable.nodes.put(new IntNode(index), id);
		}
	}
}
