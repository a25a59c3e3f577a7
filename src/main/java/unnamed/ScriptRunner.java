package unnamed;

import java.util.function.BiConsumer;

/** Runs a loaded script on the VM state through its group's runner, group[0]. */
final class ScriptRunner {
	@SuppressWarnings("unchecked")
	static final void run(boolean unused, Object[] group, Object[] script, Object[] state) {
		((BiConsumer<Object[], Object[]>) group[0]).accept(script, state);
	}
}
