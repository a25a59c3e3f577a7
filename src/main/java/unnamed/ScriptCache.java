package unnamed;

import java.util.HashMap;

/** The VM's loaded script records by id (RenderCommands.processStep); the VM's loader puts them. */
final class ScriptCache {
	static final HashMap<Integer, Object[]> scripts = new HashMap<Integer, Object[]>();

	static final Object[] get(int guard, int id) {
		return scripts.get(id);
	}
}
