package unnamed;

// A model that a renderer draws: what ScriptVm.dispatch hands out, what ModelLookup.lookup finds for
// an entity's definition (TileDrawer draws it at the entity's pose), and what the GL record keeps at
// [12] (GlCapabilities.isSupported asks it XA). ModelCommand is its plain form.
abstract class RenderCommand {
	/** Whether it has anything to draw. */
	abstract boolean XA();

	/** Draws it at its pose, moved by x, y on the renderer's canvas; true when any of it was inside the clip. */
	abstract boolean draw(int x, int y, Transform3 pose, boolean flag, int mode);
}
