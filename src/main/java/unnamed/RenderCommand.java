package unnamed;

// A render command as ScriptVm.dispatch hands it out; the renderers' commands extend it.
abstract class RenderCommand {
}
