package unnamed;

/** What a renderer's command draws from (Rasterizer.createCommand). */
interface CommandSource {
}
