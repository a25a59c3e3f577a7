/*
 * Plain mutable record of frame geometry and kind, with slot starting at -1.
 */
package unnamed;

final class FrameHeader {
    short originY;
    short originX;
    byte kind;
    int slot = -1;
    short sizeX;
    short offsetX;
    short offsetY;
}
