package unnamed;

final class Bitmap extends LinkedNode2 {
    byte[] pixels;
    byte offsetX;
    byte width;
    int[] palette;
    int count;
    byte offsetY;
    byte height;

    Bitmap(int w, int h, int frame, int ox, int oy, int[] palette, byte[] pixels) {
        this.width = (byte) w;
        this.height = (byte) h;
        this.count = frame;
        this.offsetX = (byte) ox;
        this.offsetY = (byte) oy;
        this.palette = palette;
        this.pixels = pixels;
    }
}
