package unnamed;

// A render command as ScriptVm.dispatch hands it out; the renderers' commands extend it. The GL
// record keeps one at [12] and asks it whether it holds (GlCapabilities.isSupported).
abstract class RenderCommand {
	abstract boolean XA();
}
