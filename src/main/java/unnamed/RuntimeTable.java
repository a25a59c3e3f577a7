package unnamed;

/** The VM's handler groups, by the high 16 bits of a script id (RenderCommands.processStep). */
final class RuntimeTable {
	static Object[][] runtimes = new Object[1 << 15][];
}
