/*
 * Builds and draws a two-dimensional tile map with object icons and sprites. loadMap stores the
 * definition archives and fills nodeCache with area records. allocateBuffers sizes the per-tile
 * arrays, and loadRegion decodes one region stream into them and into 64-tile buckets. loadRegion
 * then shades the floor colours and queues object sprites in renderables. setView fixes the
 * visible world rectangle and its screen rectangle; renderFrame then paints tiles, layers and
 * icons, and renderScene places the queued sprites. allocateBuffers needs overlayDefs and the
 * plane size already set, and loadRegion and drawTiles read sceneSettings, so loadMap,
 * loadSceneSettings and allocateBuffers must run before loadRegion or any drawing.
 */
package unnamed;

final class SceneRenderer2 {
	private static Object[] floorDefs;
	static Object[] iconDefs;
	static Object[] archive;
	private static Object[] overlayDefs;
	/**
	 * Area records keyed by id, filled by loadMap and scanned in insertion order by collectLayer
	 * and findScene.
	 */
	private static IntKeyMap nodeCache = new IntKeyMap(16);
	static Object[] sprites;
	static Object[] sceneSettings;
	static Object[] objectDefs;
	static Object[] extraArchive;
	private static byte[] tileOverlay;
	private static byte[] tileFlags;
	/**
	 * Math.random() * 11 truncates to 0..10, so this lies in -5..5; the next line gives -8..8 the
	 * same way.
	 */
	static int jitterX = (int) (Math.random() * 11.0) - 5;
	static int jitterY = (int) (Math.random() * 17.0) - 8;
	private static short[] tileGreenBlue;
	static float scale;
	static Object[] locations;
	/**
	 * One-element scratch arrays that let a single object, stored as a bare Integer, pass through
	 * the array-based drawing calls; each use overwrites them.
	 */
	private static byte[] tmpFlags = new byte[1];
	private static int[] tmpIds = new int[1];
	/**
	 * Sprite entries appended by loadLocs and refreshObjects and repositioned on each renderScene.
	 */
	static DoublyLinkedList renderables = new DoublyLinkedList();
	/**
	 * Extra tile layers indexed [plane][blockX][blockY], one bucket per 64x64-tile block relative
	 * to the origin block; the three planes hold decoded layers 1 to 3.
	 */
	private static RingList2[][][] tileObjects;
	static int tileTextureId;
	static float unusedScale;
	static byte[][][] tileShapes;
	private static byte[] tileRed;
	/**
	 * World tile coordinates subtracted from every position so the per-tile arrays start at local
	 * (0, 0).
	 */
	static int originX;
	static int planeWidth;
	/**
	 * Per-tile objects, indexed x + y * planeWidth like the other flat tile arrays: an Integer for
	 * one object, whose kind byte is in tileLabels, or an ArrayEntry for several.
	 */
	private static Object[] tileEntities;
	private static byte[] tileLabels;
	/**
	 * The view* fields hold the visible rectangle in local tile units; screenX0, viewTop,
	 * viewRight and viewBottom hold its screen rectangle.
	 */
	static int viewMaxY;
	static int viewX;
	static int viewTop;
	static int viewBottom;
	/**
	 * Overlay colours at index overlay id + 1 (filled by fillPalette); index 0 stays zero because
	 * overlay 0 means no overlay.
	 */
	private static int[] paletteColors;
	static int originY;
	static int viewY;
	static int planeHeight;
	static int viewMaxX;
	private static byte[] tileFloor;
	static int screenX0;
	static int viewRight;
	/**
	 * Decoded at class initialisation; element 0 names the region file read by loadRegion and
	 * element 1 the group listed by loadMap.
	 */
	private static final String[] encodedKeys = {decodeString(xorChars("")), decodeString(xorChars(""))};

	/**
	 * Returns the nodes (element 5) of every shown area (flag element 1) whose shape holds (x, y),
	 * in cache order; the result is empty when none match.
	 */
	static final RingList collectLayer(int x, int y) {
		RingList result = new RingList();
		AreaNode scene;
		// Iteration ends at the first node without data.
		for (Object[] def = (scene = (AreaNode) nodeCache.first()) == null ? null : scene.data; def != null; def = (scene = (AreaNode) nodeCache.next()) == null ? null : scene.data) {
			if ((((boolean[]) def[1])[0]) && AreaUtil.contains(def, 113, x, y)) {
				result.addLast((ListNode) def[5]);
			}
		}
		return result;
	}

	/**
	 * stepX and stepY are 16.16 fixed-point pixels per tile, and startX and startY are fixed-point
	 * offsets. The method makes three passes: ground for the visible columns, icons over a wider
	 * margin, then each plane's layered buckets.
	 */
	private static final void drawTiles(Rasterizer canvas, int stepX, int stepY, int startX, int startY) {
		// Tile spans of the view; one more column or row is added when the view stops short of the
		// plane edge, so a partly visible last tile is still painted.
		int countX = viewMaxX - viewX;
		int countY = viewMaxY - viewY;
		if (viewMaxX < planeWidth) {
			countX++;
		}
		if (viewMaxY < planeHeight) {
			countY++;
		}
		for (int col = 0; col < countX; col++) {
			// Both edges are rounded from the same fixed-point formula so neighbouring tiles abut
			// with no gap; with stepX = 0x20000 and col = 3, px = 6 + screenX0 and pw = 8 - 6 = 2.
			int px = (startX + stepX * col >> 16) + screenX0;
			int pw = (startX + stepX * (col + 1) >> 16) + screenX0 - px;
			if (pw > 0) {
				int tileX = col + viewX;
				// Columns outside the plane get only background.
				if (tileX < 0 || tileX >= planeWidth) {
					for (int row = 0; row < countY; row++) {
						// Screen y grows downward while tile rows grow upward, so a row spans from
						// the y of row + 1 (top) to the y of row (bottom), both measured up from
						// viewBottom.
						int py = viewBottom - (startY + stepY * (row + 1) >> 16);
						int ph = viewBottom - (startY + stepY * row >> 16) - py;
						int fill;
						// Background: the scene's colour unless it is -1, otherwise a checkerboard
						// whose squares are 4 tiles wide (bit 2 of x compared with bit 2 of y),
						// alternating a fixed grey-blue and a palette entry chosen by the overlay
						// definitions.
						if (((int[]) sceneSettings[0])[4] * 1871674739 != -1) {
							fill = 0xFF000000 | ((int[]) sceneSettings[0])[4] * 1871674739;
						} else if ((col + viewX & 0x4) != (row + viewY & 0x4)) {
							fill = 0xFF4B5368;
						} else {
							fill = paletteColors[((int[]) overlayDefs[1])[1] * -1583068503 + 1];
						}
						// A zero fill is replaced by opaque black so background cells are never
						// left unpainted.
						if (fill == 0) {
							fill = 0xFF000000;
						}
						canvas.writeQuad(px, py, pw, ph, fill, 0);
					}
				} else {
					for (int row = 0; row < countY; row++) {
						int py = viewBottom - (startY + stepY * (row + 1) >> 16);
						int ph = viewBottom - (startY + stepY * row >> 16) - py;
						if (ph > 0) {
							int tileY = row + viewY;
							int idx = tileX + tileY * planeWidth;
							int color = 0;
							int overlay = 0;
							Object entity = null;
							// Rows beyond the plane keep colour 0, overlay 0 and no entity, so
							// they fall into the background branch below.
							if (tileY >= 0 && tileY < planeHeight) {
								// Rebuilds 24-bit RGB from the red byte and the green/blue short
								// written by shadeTiles; alpha is added only when nonzero, so 0
								// still means no colour.
								color = (tileRed[idx] & 0xFF) << 16 | tileGreenBlue[idx] & 0xFFFF;
								if (color != 0) {
									color |= 0xFF000000;
								}
								overlay = tileOverlay[idx] & 0xFF;
								entity = tileEntities[idx];
							}
							if (color == 0 && overlay == 0 && entity == null) {
								int fill;
								if (((int[]) sceneSettings[0])[4] * 1871674739 != -1) {
									fill = 0xFF000000 | ((int[]) sceneSettings[0])[4] * 1871674739;
								} else if ((col + viewX & 0x4) != (row + viewY & 0x4)) {
									fill = 0xFF4B5368;
								} else {
									fill = paletteColors[((int[]) overlayDefs[1])[1] * -1583068503 + 1];
								}
								if (fill == 0) {
									fill = 0xFF000000;
								}
								canvas.writeQuad(px, py, pw, ph, fill, 0);
							} else if (entity != null) {
								if (entity instanceof ArrayEntry) {
									ArrayEntry arr = (ArrayEntry) entity;
									if (arr != null) {
										drawTileShape(canvas, px, py, pw, ph, color, overlay, tileFlags[idx], arr.ids, arr.kinds, true);
									}
								} else {
									// A lone object id is boxed in tileEntities, with its kind
									// byte kept separately in tileLabels.
									Integer boxed = (Integer) entity;
									tmpIds[0] = boxed;
									tmpFlags[0] = tileLabels[idx];
									drawTileShape(canvas, px, py, pw, ph, color, overlay, tileFlags[idx], tmpIds, tmpFlags, true);
								}
							} else {
								drawTileShape(canvas, px, py, pw, ph, color, overlay, tileFlags[idx], null, null, true);
							}
						}
					}
				}
			}
		}
		// Icons can be larger than one tile (see drawObjectIcons), so this pass also visits 16
		// tiles beyond each edge to draw icons anchored outside the view that reach into it.
		for (int col = -16; col < countX + 16; col++) {
			int px = (startX + stepX * col >> 16) + screenX0;
			int pw = (startX + stepX * (col + 1) >> 16) + screenX0 - px;
			if (pw > 0) {
				int tileX = col + viewX;
				if (tileX >= 0 && tileX < planeWidth) {
					for (int row = -16; row < countY + 16; row++) {
						int py = viewBottom - (startY + stepY * (row + 1) >> 16);
						int ph = viewBottom - (startY + stepY * row >> 16) - py;
						if (ph > 0) {
							int tileY = row + viewY;
							if (tileY >= 0 && tileY < planeHeight) {
								Object entity = tileEntities[tileX + tileY * planeWidth];
								if (entity != null) {
									if (entity instanceof ArrayEntry) {
										ArrayEntry arr = (ArrayEntry) entity;
										if (arr != null) {
											drawObjectIcons(canvas, px, py, pw, ph, arr.ids, arr.kinds);
										}
									} else {
										Integer boxed = (Integer) entity;
										tmpIds[0] = boxed;
										tmpFlags[0] = tileLabels[tileX + tileY * planeWidth];
										drawObjectIcons(canvas, px, py, pw, ph, tmpIds, tmpFlags);
									}
								} else {
									drawObjectIcons(canvas, px, py, pw, ph, null, null);
								}
							}
						}
					}
				}
			}
		}
		// Converts the view to 64-tile block indices, clamped to the bucket grid; >> 6 rounds
		// negative coordinates down, hence the clamp to 0.
		int minBX = viewX >> 6;
		int minBY = viewY >> 6;
		if (minBX < 0) {
			minBX = 0;
		}
		if (minBY < 0) {
			minBY = 0;
		}
		int maxBX = viewMaxX >> 6;
		int maxBY = viewMaxY >> 6;
		if (maxBX >= tileObjects[0].length) {
			maxBX = tileObjects[0].length - 1;
		}
		if (maxBY >= tileObjects[0][0].length) {
			maxBY = tileObjects[0][0].length - 1;
		}
		// Within each plane all shapes are drawn before any icons, so a plane's icons sit on its
		// own shapes and below the next plane's shapes.
		for (int plane = 0; plane < 3; plane++) {
			for (int bx = minBX; bx <= maxBX; bx++) {
				for (int by = minBY; by <= maxBY; by++) {
					RingList2 bucket = tileObjects[plane][bx][by];
					if (bucket != null) {
						// Block origin in world tiles; item.x and item.y are offsets within the
						// block. With originX = 3200, bx = 2 and item.x = 5: worldX = (2 + 50) *
						// 64 = 3328, and lx = 3328 + 5 - 3200 - viewX = 133 - viewX.
						int worldX = (bx + (originX >> 6)) * 64;
						int worldY = (by + (originY >> 6)) * 64;
						for (TileLayer item = (TileLayer) bucket.first(); item != null; item = (TileLayer) bucket.next()) {
							int lx = worldX + item.x - originX - viewX;
							int ly = worldY + item.y - originY - viewY;
							int sx = (startX + stepX * lx >> 16) + screenX0;
							int sx2 = (startX + stepX * (lx + 1) >> 16) + screenX0;
							int sy = viewBottom - (startY + stepY * (ly + 1) >> 16);
							// forced is false here, so an empty layer paints no ground and only
							// its wall marks.
							drawTileShape(canvas, sx, sy, sx2 - sx, viewBottom - (startY + stepY * ly >> 16) - sy, item.colour, item.overlay & 0xFF, item.shape, item.objectIds, item.objectKinds, false);
						}
					}
				}
			}
			for (int bx = minBX; bx <= maxBX; bx++) {
				for (int by = minBY; by <= maxBY; by++) {
					RingList2 bucket = tileObjects[plane][bx][by];
					if (bucket != null) {
						int worldX = (bx + (originX >> 6)) * 64;
						int worldY = (by + (originY >> 6)) * 64;
						for (TileLayer item = (TileLayer) bucket.first(); item != null; item = (TileLayer) bucket.next()) {
							int lx = worldX + item.x - originX - viewX;
							int ly = worldY + item.y - originY - viewY;
							int sx = (startX + stepX * lx >> 16) + screenX0;
							int sx2 = (startX + stepX * (lx + 1) >> 16) + screenX0;
							int sy = viewBottom - (startY + stepY * (ly + 1) >> 16);
							drawObjectIcons(canvas, sx, sy, sx2 - sx, viewBottom - (startY + stepY * ly >> 16) - sy, item.objectIds, item.objectKinds);
						}
					}
				}
			}
		}
	}

	/**
	 * Maps a polygon, stored as interleaved x, y offsets from the entity's local position, onto
	 * the screen, fills it and draws each edge, including the closing edge from the last point
	 * back to the first. viewMaxX must differ from viewX and viewMaxY from viewY, or the divisions
	 * fail.
	 */
	static final void drawModelOutline(Rasterizer canvas, Object[] entity, Object[] outline) {
		if (outline[2] != null) {
			int[] points = new int[((int[]) outline[2]).length];
			for (int k = 0; k < points.length / 2; k++) {
				int px = ((int[]) outline[2])[k * 2] + ((int[]) entity[0])[4] * -573741475;
				int py = ((int[]) outline[2])[k * 2 + 1] + ((int[]) entity[0])[5] * 807703199;
				// Linear map from local tiles to pixels, with y flipped: with viewX = 0, viewMaxX
				// = 100, screenX0 = 0 and viewRight = 500, px = 20 lands at x = 100.
				points[k * 2] = screenX0 + (viewRight - screenX0) * (px - viewX) / (viewMaxX - viewX);
				points[k * 2 + 1] = viewBottom - (viewBottom - viewTop) * (py - viewY) / (viewMaxY - viewY);
			}
			PolygonFiller.draw(canvas, points, ((int[]) outline[0])[21] * 1704356643);
			// A positive line width selects the wide-line overload; each edge's colour comes from
			// outline[3], indexed by that edge's byte in outline[1].
			if (((int[]) outline[0])[9] * -209677985 > 0) {
				for (int k = 0; k < points.length / 2 - 1; k++) {
					int x1 = points[k * 2];
					int y1 = points[k * 2 + 1];
					int x2 = points[(k + 1) * 2];
					int y2 = points[(k + 1) * 2 + 1];
					// Endpoints are put in a fixed order, left to right, or top to bottom for
					// vertical edges, before drawing.
					if (x2 < x1) {
						int tx = x1;
						int ty = y1;
						x1 = x2;
						y1 = y2;
						x2 = tx;
						y2 = ty;
					} else if (x2 == x1 && y2 < y1) {
						int tmp = y1;
						y1 = y2;
						y2 = tmp;
					}
					canvas.drawLine(x1, y1, x2, y2, ((int[]) outline[3])[((byte[]) outline[1])[k] & 0xFF], 1, ((int[]) outline[0])[9] * -209677985, ((int[]) outline[0])[6] * 1720533737, ((int[]) outline[0])[16] * 1540597831);
				}
				// Closing edge from the last point to the first, coloured by the last edge byte.
				int x1 = points[points.length - 2];
				int y1 = points[points.length - 1];
				int x2 = points[0];
				int y2 = points[1];
				if (x2 < x1) {
					int tx = x1;
					int ty = y1;
					x1 = x2;
					y1 = y2;
					x2 = tx;
					y2 = ty;
				} else if (x2 == x1 && y2 < y1) {
					int tmp = y1;
					y1 = y2;
					y2 = tmp;
				}
				canvas.drawLine(x1, y1, x2, y2, ((int[]) outline[3])[((byte[]) outline[1])[((byte[]) outline[1]).length - 1] & 0xFF], 1, ((int[]) outline[0])[9] * -209677985, ((int[]) outline[0])[6] * 1720533737, ((int[]) outline[0])[16] * 1540597831);
			} else {
				// With no width, the six-argument drawLine is used, taking the colour first and
				// the start x last; endpoints are not reordered.
				for (int k = 0; k < points.length / 2 - 1; k++) {
					canvas.drawLine(((int[]) outline[3])[((byte[]) outline[1])[k] & 0xFF], points[k * 2 + 1], points[(k + 1) * 2], points[(k + 1) * 2 + 1], 91, points[k * 2]);
				}
				canvas.drawLine(((int[]) outline[3])[((byte[]) outline[1])[((byte[]) outline[1]).length - 1] & 0xFF], points[points.length - 1], points[0], points[1], 121, points[points.length - 2]);
			}
		}
	}

	/**
	 * Paints one tile's ground, then marks for objects of kinds 0, 2, 3 and 9 that have no icon.
	 * forced makes the ground paint even when colour and overlay are both zero, as base tiles
	 * need; layer tiles pass false and paint only what they have.
	 */
	private static final void drawTileShape(Rasterizer canvas, int x, int y, int w, int h, int color, int overlay, int flags, int[] ids, byte[] kinds, boolean forced) {
		if (forced || color != 0 || overlay > 0) {
			// Without an overlay the shaded floor colour fills the whole tile.
			if (overlay == 0) {
				canvas.writeQuad(x, y, w, h, color, 0);
			} else {
				// The low 6 bits of flags select the overlay shape and bits 6-7 its rotation.
				int shape = flags & 0x3F;
				// Shape 0, or a tile only one pixel wide or high, is filled flat with the
				// overlay's palette colour.
				if (shape == 0 || w <= 1 || h <= 1) {
					int fill = paletteColors[overlay];
					if (forced || fill != 0) {
						canvas.writeQuad(x, y, w, h, fill, 0);
					}
				} else {
					// The value passed here is 0 for forced base tiles and 1 for layer tiles.
					int noShade = forced ? 0 : 1;
					TexturedShapeDrawer.draw(canvas, tileTextureId, h, -123, shape, tileShapes, w, color, y, paletteColors[overlay], flags >> 6 & 0x3, noShade, x);
				}
			}
		}
		if (ids == null) {
			return;
		}
		// Far column and row of the tile, used to place marks on its right or bottom edge.
		int lastX;
		if (w == 1) {
			lastX = x;
		} else {
			lastX = x + w - 1;
		}
		int lastY;
		if (h == 1) {
			lastY = y;
		} else {
			lastY = y + h - 1;
		}
		for (int idx = 0; idx < ids.length; idx++) {
			// The low 6 bits of a kind byte select the object type and bits 6-7 its orientation.
			int kind = kinds[idx] & 0x3F;
			if (kind == 0 || kind == 2 || kind == 3 || kind == 9) {
				Object[] def = ObjectDefLoader.get(objectDefs, ids[idx], 0);
				// Objects that have an icon id are left to drawObjectIcons and get no mark here.
				if (((int[]) def[0])[35] * -429203801 == -1) {
					int tint = 0xFFCCCCCC;
					// The mark is grey unless this definition field equals 1, which turns it red.
					if (((int[]) def[0])[9] * 697231677 == 1) {
						tint = 0xFFCC0000;
					}
					int orient = kinds[idx] >> 6 & 0x3;
					// The orientation chooses which edge coordinate, x or lastX, y or lastY, is
					// passed as the start point.
					if (kind == 0) {
						if (orient == 0) {
							canvas.HA(x, y, h, tint, 0);
						} else if (orient == 1) {
							canvas.T(x, y, w, tint, 0);
						} else if (orient == 2) {
							canvas.HA(lastX, y, h, tint, 0);
						} else {
							canvas.T(x, lastY, w, tint, 0);
						}
					} else if (kind == 2) {
						// Kind 2 makes two calls per orientation, the first in white and the
						// second in the tint.
						if (orient == 0) {
							canvas.HA(x, y, h, 0xFFFFFFFF, 0);
							canvas.T(x, y, w, tint, 0);
						} else if (orient == 1) {
							canvas.HA(lastX, y, h, 0xFFFFFFFF, 0);
							canvas.T(x, y, w, tint, 0);
						} else if (orient == 2) {
							canvas.HA(lastX, y, h, 0xFFFFFFFF, 0);
							canvas.T(x, lastY, w, tint, 0);
						} else {
							canvas.HA(x, y, h, 0xFFFFFFFF, 0);
							canvas.T(x, lastY, w, tint, 0);
						}
					} else if (kind == 3) {
						// Kind 3 makes a one-pixel call at one corner, going clockwise with
						// orientation: (x, y), (lastX, y), (lastX, lastY), (x, lastY).
						if (orient == 0) {
							canvas.T(x, y, 1, tint, 0);
						} else if (orient == 1) {
							canvas.T(lastX, y, 1, tint, 0);
						} else if (orient == 2) {
							canvas.T(lastX, lastY, 1, tint, 0);
						} else {
							canvas.T(x, lastY, 1, tint, 0);
						}
					} else if (kind == 9) {
						// Kind 9 steps h pixels diagonally, moving up from (x, lastY) for
						// orientations 0 and 2 and down from (x, y) for 1 and 3; x advances by h
						// as well.
						if (orient == 0 || orient == 2) {
							for (int step = 0; step < h; step++) {
								canvas.T(x + step, lastY - step, 1, tint, 0);
							}
						} else {
							for (int step = 0; step < h; step++) {
								canvas.T(x + step, y + step, 1, tint, 0);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns an opaque RGB colour for one overlay definition, or 0 when the definition is
	 * missing. It tries, in order, the primary HSL value, then the texture's colour, then the
	 * secondary HSL value, where -1 means none.
	 */
	private static final int computeColor(Sampler sampler, int index, int hueBase, int brightness) {
		Object[] def = OverlayDefLoader.get(1273, overlayDefs, index);
		if (def == null) {
			return 0;
		}
		int texId = ((int[]) def[1])[1] * 953280425;
		// A texture is ignored when this metadata flag is set, so the colour falls through to the
		// secondary value.
		if (texId >= 0 && ((boolean[]) sampler.getMetadata(texId, (byte) 125)[0])[4]) {
			texId = -1;
		}
		int color;
		if (((int[]) def[1])[3] * -548921545 >= 0) {
			int hsl = ((int[]) def[1])[3] * -548921545;
			// brightness shifts the 7-bit lightness, clamped to 0..127; hueBase is added before
			// masking with 0xFC00, so the hue wraps within the top six bits. For hsl = 0x2C40 and
			// brightness 82, lightness 64 + 82 clamps to 127.
			int lightness = (hsl & 0x7F) + brightness;
			if (lightness < 0) {
				lightness = 0;
			} else if (lightness > 127) {
				lightness = 127;
			}
			color = 0xFF000000 | ColorTable.colors[HslConverter.toIndex((byte) -83, LightnessAdjuster.adjust(96, -119, (hsl + hueBase & 0xFC00) + (hsl & 0x380) + lightness)) & 0xFFFF];
		} else if (texId >= 0) {
			color = 0xFF000000 | ColorTable.colors[HslConverter.toIndex((byte) -83, LightnessAdjuster.adjust(96, -69, ((short[]) sampler.getMetadata(texId, (byte) 113)[2])[0])) & 0xFFFF];
		} else if (((int[]) def[1])[5] * 1048881797 == -1) {
			color = 0;
		} else {
			int hsl = ((int[]) def[1])[5] * 1048881797;
			int lightness = (hsl & 0x7F) + brightness;
			if (lightness < 0) {
				lightness = 0;
			} else if (lightness > 127) {
				lightness = 127;
			}
			color = 0xFF000000 | ColorTable.colors[HslConverter.toIndex((byte) -83, LightnessAdjuster.adjust(96, -115, (hsl + hueBase & 0xFC00) + (hsl & 0x380) + lightness)) & 0xFFFF];
		}
		return color;
	}

	/**
	 * Recomputes the screen position of every queued sprite and returns the same shared list.
	 */
	private static final DoublyLinkedList renderAll(Rasterizer canvas, int stepX, int stepY, int startX, int startY) {
		ObjectHolder entry;
		// Iteration ends at the first node without data.
		for (Object[] data = (entry = (ObjectHolder) renderables.first()) == null ? null : entry.data; data != null; data = (entry = (ObjectHolder) renderables.next()) == null ? null : entry.data) {
			updateSpritePos(canvas, data, stepX, stepY, startX, startY);
		}
		return renderables;
	}

	/**
	 * Each packed location holds x in bits 0-13, y in bits 14-27 and plane in bits 28-29. Only
	 * locations that CoordinateMapper maps under the current sceneSettings get a sprite, placed at
	 * the mapped point relative to the origin in the two fields that updateSpritePos reads.
	 */
	static final void loadLocs() {
		int[] coords = new int[3];
		for (int idx = 0; idx < ((int[]) locations[1])[0] * -2029705031; idx++) {
			if (CoordinateMapper.map(((int[]) locations[0])[idx] & 0x3FFF, ((int[]) locations[0])[idx] >> 14 & 0x3FFF, coords, sceneSettings, ((int[]) locations[0])[idx] >> 28 & 0x3, (byte) 89)) {
				Object[] loc = SpriteFactory.create(new Object[3], ((int[]) locations[2])[idx], (byte) -64);
				((int[]) loc[0])[4] = (coords[1] - originX) * 383688181;
				((int[]) loc[0])[5] = (coords[2] - originY) * 385485151;
				renderables.addLast((LinkedNode) loc[2]);
			}
		}
	}

	/**
	 * Takes world coordinates and stores them relative to the origin, so the origin must be set
	 * first; equal min and max values make the later scale divisions fail.
	 */
	static final void setView(int minX, int minY, int maxX, int maxY, int screenLeft, int screenTop, int right, int bottom) {
		viewX = minX - originX;
		viewY = minY - originY;
		viewMaxX = maxX - originX;
		viewMaxY = maxY - originY;
		screenX0 = screenLeft;
		viewTop = screenTop;
		viewRight = right;
		viewBottom = bottom;
	}

	/**
	 * Smooths floor definitions over an 11x11 window (five tiles each way) and writes RGB for
	 * every tile with a floor. Although named rows, the outer loop runs over x and the inner one
	 * over y. Column sums over the x window are kept incrementally, then summed again along y with
	 * the same add-ahead, subtract-behind method. Tiles with no floor are zeroed. Tiles whose
	 * window holds no floor at all are left untouched, keeping earlier values.
	 */
	private static final void shadeTiles(byte[] src, byte[] outRed, short[] outGreenBlue, int hueBase, int brightness) {
		int[] sum4 = new int[planeHeight];
		int[] sum2 = new int[planeHeight];
		int[] sum0 = new int[planeHeight];
		int[] sum3 = new int[planeHeight];
		int[] count = new int[planeHeight];
		for (int row = -5; row < planeWidth; row++) {
			// Before x = 0 is emitted, passes -5 to -1 add columns 0 to 4 only; pass 0 adds column
			// 5 and emits x = 0 using columns 0 to 5.
			int ahead = row + 5;
			int behind = row - 5;
			for (int col = 0; col < planeHeight; col++) {
				if (ahead < planeWidth) {
					int tileId = src[ahead + col * planeWidth] & 0xFF;
					if (tileId > 0) {
						Object[] def = FloorDefLoader.get(-35, floorDefs, tileId - 1);
						sum4[col] += ((int[]) def[0])[4] * -1510397843;
						sum2[col] += ((int[]) def[0])[2] * 1620233893;
						sum0[col] += ((int[]) def[0])[0] * 1754084901;
						sum3[col] += ((int[]) def[0])[3] * -1832229737;
						count[col]++;
					}
				}
				// The column leaving the window is subtracted; each tile is added once and removed
				// once, so the sums never drift.
				if (behind >= 0) {
					int tileId = src[behind + col * planeWidth] & 0xFF;
					if (tileId > 0) {
						Object[] def = FloorDefLoader.get(79, floorDefs, tileId - 1);
						sum4[col] -= ((int[]) def[0])[4] * -1510397843;
						sum2[col] -= ((int[]) def[0])[2] * 1620233893;
						sum0[col] -= ((int[]) def[0])[0] * 1754084901;
						sum3[col] -= ((int[]) def[0])[3] * -1832229737;
						count[col]--;
					}
				}
			}
			if (row >= 0) {
				int accA = 0;
				int accB = 0;
				int accC = 0;
				int accD = 0;
				int accN = 0;
				for (int cx = -5; cx < planeHeight; cx++) {
					int cxAhead = cx + 5;
					if (cxAhead < planeHeight) {
						accA += sum4[cxAhead];
						accB += sum2[cxAhead];
						accC += sum0[cxAhead];
						accD += sum3[cxAhead];
						accN += count[cxAhead];
					}
					int cxBehind = cx - 5;
					if (cxBehind >= 0) {
						accA -= sum4[cxBehind];
						accB -= sum2[cxBehind];
						accC -= sum0[cxBehind];
						accD -= sum3[cxBehind];
						accN -= count[cxBehind];
					}
					if (cx >= 0 && accN > 0) {
						if ((src[row + cx * planeWidth] & 0xFF) == 0) {
							int idx = row + cx * planeWidth;
							outRed[idx] = 0;
							outGreenBlue[idx] = 0;
						} else {
							// Averages two components over the floor count and weights the third
							// by the fourth; when the fourth sums to zero, hue is 0 instead of a
							// division by zero.
							int hue = accD == 0 ? 0 : HslEncoder.encode(113, accB / accN, accC / accN, accA * 256 / accD);
							int lightness = (hue & 0x7F) + brightness;
							if (lightness < 0) {
								lightness = 0;
							} else if (lightness > 127) {
								lightness = 127;
							}
							int lum = (hue + hueBase & 0xFC00) + (hue & 0x380) + lightness;
							int outIdx = row + cx * planeWidth;
							int rgb = ColorTable.colors[HslConverter.toIndex((byte) -83, LightnessAdjuster.adjust(96, -128, lum)) & 0xFFFF];
							// Split into a red byte and a green/blue short, the same layout
							// drawTiles joins back.
							outRed[outIdx] = (byte) (rgb >> 16 & 0xFF);
							outGreenBlue[outIdx] = (short) (rgb & 0xFFFF);
						}
					}
				}
			}
		}
	}

	/**
	 * Requires allocateBuffers and loadSceneSettings first. It reads two lookup tables of floor
	 * and overlay values, then block records until the stream ends. A 0 tag gives a full 64x64
	 * block; any other tag gives one 8x8 chunk at (sx, sy) within a block. Afterwards it shades
	 * each layer plane and the base floor, then queues object sprites.
	 */
	static final void loadRegion(Rasterizer canvas, int hueBase, int brightness) {
		Object[] stream = StreamWrapper.wrap(ShaderTypeE.getFile(encodedKeys[0], (String) sceneSettings[4], 3, archive), new Object[3], (byte) -56);
		int colorCount = UnsignedByteReader.read(false, stream);
		int[] colors = new int[colorCount];
		for (int c = 0; c < colorCount; c++) {
			colors[c] = UnsignedByteReader.read(false, stream);
		}
		int shadeCount = UnsignedByteReader.read(false, stream);
		int[] shades = new int[shadeCount];
		for (int c = 0; c < shadeCount; c++) {
			shades[c] = UnsignedByteReader.read(false, stream);
		}
		while (((int[]) stream[0])[0] * 1269642251 < ((byte[]) stream[2]).length) {
			if (UnsignedByteReader.read(false, stream) == 0) {
				int blockX = UnsignedByteReader.read(false, stream);
				int blockY = UnsignedByteReader.read(false, stream);
				for (int lx = 0; lx < 64; lx++) {
					for (int ly = 0; ly < 64; ly++) {
						// Local tile = world tile minus origin; with blockX = 52, lx = 3 and
						// originX = 3200 this is 3328 + 3 - 3200 = 131.
						decodeTile(canvas, stream, blockX, blockY, blockX * 64 + lx - originX, blockY * 64 + ly - originY, colors, shades);
					}
				}
			} else {
				int blockX = UnsignedByteReader.read(false, stream);
				int blockY = UnsignedByteReader.read(false, stream);
				int sx = UnsignedByteReader.read(false, stream);
				int sy = UnsignedByteReader.read(false, stream);
				for (int lx = 0; lx < 8; lx++) {
					for (int ly = 0; ly < 8; ly++) {
						decodeTile(canvas, stream, blockX, blockY, blockX * 64 + sx * 8 + lx - originX, blockY * 64 + sy * 8 + ly - originY, colors, shades);
					}
				}
			}
		}
		// The colour arrays are created here, not in allocateBuffers, and are shared by every
		// shading pass below.
		tileRed = new byte[planeWidth * planeHeight];
		tileGreenBlue = new short[planeWidth * planeHeight];
		for (int plane = 0; plane < 3; plane++) {
			byte[] raw = new byte[planeWidth * planeHeight];
			for (int bx = 0; bx < tileObjects[plane].length; bx++) {
				for (int by = 0; by < tileObjects[plane][0].length; by++) {
					RingList2 bucket = tileObjects[plane][bx][by];
					if (bucket != null) {
						for (TileLayer item = (TileLayer) bucket.first(); item != null; item = (TileLayer) bucket.next()) {
							// At this point item.colour still holds the floor id from decoding; it
							// is replaced by RGB in the loop after shading.
							raw[bx * 64 + item.x + (by * 64 + item.y) * planeWidth] = (byte) item.colour;
						}
					}
				}
			}
			// Each pass overwrites the shared colour arrays, so the plane's colours are copied
			// into its items before the next pass reuses them.
			shadeTiles(raw, tileRed, tileGreenBlue, hueBase, brightness);
			for (int bx = 0; bx < tileObjects[plane].length; bx++) {
				for (int by = 0; by < tileObjects[plane][0].length; by++) {
					RingList2 bucket = tileObjects[plane][bx][by];
					if (bucket != null) {
						for (TileLayer item = (TileLayer) bucket.first(); item != null; item = (TileLayer) bucket.next()) {
							int idx = bx * 64 + item.x + (by * 64 + item.y) * planeWidth;
							item.colour = (tileRed[idx] & 0xFF) << 16 | tileGreenBlue[idx] & 0xFFFF;
							if (item.colour != 0) {
								item.colour |= 0xFF000000;
							}
						}
					}
				}
			}
		}
		shadeTiles(tileFloor, tileRed, tileGreenBlue, hueBase, brightness);
		// Freed after use, so decodeTile cannot run again until allocateBuffers is called.
		tileFloor = null;
		refreshObjects();
	}

	/**
	 * Fills palette slots 1..n from the overlay definitions; slot 0 stays 0. Requires
	 * allocateBuffers for the array.
	 */
	static final void fillPalette(Sampler sampler, int hueBase, int brightness) {
		for (int slot = 0; slot < ((int[]) overlayDefs[1])[0] * 994732399; slot++) {
			paletteColors[slot + 1] = computeColor(sampler, slot, hueBase, brightness);
		}
	}

	/**
	 * Stores the definition archives, clears the area cache, and for each file in the named group
	 * reads one area record. The record holds name, description, two ints, a shown byte, a count
	 * byte, one ignored byte and a list of elements, which is stored under the file id. Existing
	 * entries are lost on every call.
	 */
	static final void loadMap(Object[] archiveSrc, Object[] overlayDefsSrc, Object[] floorDefsSrc, Object[] objectDefsSrc, Object[] spritesSrc, Object[] iconDefsSrc, Object[] extraSrc) {
		objectDefs = objectDefsSrc;
		extraArchive = extraSrc;
		sprites = spritesSrc;
		iconDefs = iconDefsSrc;
		floorDefs = floorDefsSrc;
		archive = archiveSrc;
		overlayDefs = overlayDefsSrc;
		nodeCache.clear();
		int count = GroupLookup.find(true, archive, encodedKeys[1]);
		int[] ids = FileListLoader.load(archive, count, 9);
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				int id = ids[i];
				Object[] stream = StreamWrapper.wrap(BufferLoader.load(id, count, (byte) 239, archive), new Object[3], (byte) -56);
				Object[] scene = new Object[6];
				String name = TextDecoder.readString(2, stream);
				String descr = TextDecoder.readString(2, stream);
				int flagsA = IntReader.read(false, stream);
				if (null != archive && (archive.length == 19 || ~archive.length == -18 || -9 == ~archive.length)) {
					refreshObjects();
				}
				int background = IntReader.read(false, stream);
				// ~v == -2 only when v == 1, so any other byte leaves the area hidden.
				boolean shown = -2 == ~UnsignedByteReader.read(false, stream);
				int countA = UnsignedByteReader.read(false, stream);
				// Read and discarded to keep the stream aligned for the element list.
				UnsignedByteReader.read(false, stream);
				if (scene[0] == null) {
					scene[0] = new int[8];
				}
				if (null == scene[1]) {
					scene[1] = new boolean[1];
				}
				// The node is built around the record array, so the values filled in below are
				// seen through nodeCache.
				scene[5] = new AreaNode(scene);
				((int[]) scene[0])[7] = id * 454545495;
				((boolean[]) scene[1])[0] = true;
				((int[]) scene[0])[0] = 824853133;
				((int[]) scene[0])[4] = -795602875;
				((int[]) scene[0])[2] = 0;
				((int[]) scene[0])[5] = -1987308032;
				((int[]) scene[0])[1] = 584517120;
				((int[]) scene[0])[3] = 0;
				((int[]) scene[0])[6] = flagsA * 429152681;
				scene[4] = name;
				scene[2] = descr;
				((boolean[]) scene[1])[0] = shown;
				((int[]) scene[0])[0] = -824853133 * countA;
				((int[]) scene[0])[4] = background * 795602875;
				if (255 == ((int[]) scene[0])[0] * -1779454021) {
					((int[]) scene[0])[0] = 0;
				}
				scene[3] = new DoublyLinkedList();
				if (null != archiveSrc && 5 == archiveSrc.length && archiveSrc[0].equals(14)) {
					loadRegion((Rasterizer) null, ((int[]) ((Object[]) objectDefs[0])[0])[0], 82);
				}
				// Each element is a plane byte followed by nine shorts.
				int elementCount = UnsignedByteReader.read(false, stream);
				for (int si = 0; si < elementCount; si++) {
					DoublyLinkedList list = (DoublyLinkedList) scene[3];
					Object[] element = new Object[2];
					int plane = UnsignedByteReader.read(false, stream);
					int minX = ShortReader.read((byte) -99, stream);
					int minY = ShortReader.read((byte) -82, stream);
					if (null != scene && (8 == scene.length && scene[0].equals(2) || ~scene.length == -3 && scene[1].equals(1) && scene[1].equals(15) || 9 == scene.length && scene[0].equals(9) && scene[0].equals(11))) {
						findScene(22, 84);
					}
					int maxX = ShortReader.read((byte) 80, stream);
					int maxY = ShortReader.read((byte) -76, stream);
					int mapMinX = ShortReader.read((byte) -118, stream);
					int mapMinY = ShortReader.read((byte) -111, stream);
					int mapMaxX = ShortReader.read((byte) -83, stream);
					// Arguments evaluate left to right, so the inline read is the ninth short,
					// taken after mapMaxX, even though it is passed fourth.
					list.addLast((LinkedNode) SceneElementFactory.create(maxY, element, maxX, ShortReader.read((byte) 124, stream), mapMinX, minY, plane, minX, mapMinY, mapMaxX, -71)[0]);
				}
				SceneFinalizer.finish(true, scene);
				nodeCache.put((LinkedNode) scene[5], ((int[]) scene[0])[7] * -1914823833);
			}
		}
		NativeInit.initialize(true, false, false);
	}

	/**
	 * Returns the area record stored under key, or null when there is none.
	 */
	static final Object[] getSceneEntry(int key) {
		AreaNode scene = (AreaNode) nodeCache.get(key);
		return scene == null ? null : (Object[]) scene.data;
	}

	/**
	 * Same 16.16 scale as renderFrame: a 512-pixel-wide screen over 128 tiles gives (512 << 16) /
	 * 128 = 0x40000, four pixels per tile.
	 */
	static final DoublyLinkedList renderScene(Rasterizer canvas) {
		int dx = viewMaxX - viewX;
		int dy = viewMaxY - viewY;
		return renderAll(canvas, (viewRight - screenX0 << 16) / dx, (viewBottom - viewTop << 16) / dy, 0, 0);
	}

	private static final void decodeTile(Rasterizer canvas, Object[] stream, int blockX, int blockY, int localX, int localY, int[] primary, int[] secondary) {
		int header = UnsignedByteReader.read(false, stream);
		// Bit 0 of the header selects a single-layer tile or a multi-layer tile.
		if ((header & 1) == 0) {
			// Bit 1 clear takes a floor value from the primary table; bit 1 set takes an overlay
			// from the secondary table, followed by an explicit floor byte.
			int useFirst = (header & 2) == 0 ? 1 : 0;
			// Bits 2-7 index the table: 62 leaves the tile untouched with nothing more read, and
			// 63 means the value follows as a raw byte.
			int index = header >> 2 & 0x3F;
			if (index == 62) {
				return;
			}
			int value;
			if (index == 63) {
				value = UnsignedByteReader.read(false, stream);
			} else if (useFirst != 0) {
				value = primary[index];
			} else {
				value = secondary[index];
			}
			if (useFirst != 0) {
				tileFloor[localX + localY * planeWidth] = (byte) value;
				tileOverlay[localX + localY * planeWidth] = 0;
			} else {
				tileOverlay[localX + localY * planeWidth] = (byte) value;
				tileFlags[localX + localY * planeWidth] = 0;
				tileFloor[localX + localY * planeWidth] = ByteReader.readByte((byte) 11, stream);
			}
		} else {
			// Bits 1-2 give 1 to 4 layers; bit 3 adds overlay and flag bytes to each layer, and
			// bit 4 adds an object count with a short id and kind byte per object.
			int layers = (header >> 1 & 0x3) + 1;
			int hasShade = (header & 0x8) != 0 ? 1 : 0;
			int hasHue = (header & 0x10) != 0 ? 1 : 0;
			for (int layer = 0; layer < layers; layer++) {
				int floor = UnsignedByteReader.read(false, stream);
				int overlay = 0;
				int flags = 0;
				if (hasShade != 0) {
					overlay = UnsignedByteReader.read(false, stream);
					flags = UnsignedByteReader.read(false, stream);
				}
				int extra = 0;
				if (hasHue != 0) {
					extra = UnsignedByteReader.read(false, stream);
				}
				// Layer 0 goes into the flat arrays: one object as an Integer with its kind in
				// tileLabels, several as an ArrayEntry, none leaves the entity slot as it was.
				if (layer == 0) {
					tileFloor[localX + localY * planeWidth] = (byte) floor;
					tileOverlay[localX + localY * planeWidth] = (byte) overlay;
					tileFlags[localX + localY * planeWidth] = (byte) flags;
					if (extra == 1) {
						tileEntities[localX + localY * planeWidth] = new Integer(ShortReader.read((byte) 0, stream));
						tileLabels[localX + localY * planeWidth] = ByteReader.readByte((byte) 11, stream);
					} else if (extra > 1) {
						int[] ids = new int[extra];
						byte[] kinds = new byte[extra];
						for (int k = 0; k < extra; k++) {
							ids[k] = ShortReader.read((byte) 0, stream);
							kinds[k] = ByteReader.readByte((byte) 11, stream);
						}
						tileEntities[localX + localY * planeWidth] = new ArrayEntry(ids, kinds);
					}
				} else {
					int[] ids = null;
					byte[] kinds = null;
					if (extra > 0) {
						ids = new int[extra];
						kinds = new byte[extra];
						for (int k = 0; k < extra; k++) {
							ids[k] = ShortReader.read((byte) 0, stream);
							kinds[k] = ByteReader.readByte((byte) 11, stream);
						}
					}
					// Layers 1 to 3 go to planes 0 to 2 of the block's bucket, created on first
					// use; the block index is relative to the origin block.
					if (tileObjects[layer - 1][blockX - (originX >> 6)][blockY - (originY >> 6)] == null) {
						tileObjects[layer - 1][blockX - (originX >> 6)][blockY - (originY >> 6)] = new RingList2();
					}
					// Masking with 0x3F gives the offset within the block, which matches lx and ly
					// when the origin is a multiple of 64.
					TileLayer item = new TileLayer(localX & 0x3F, localY & 0x3F, floor, overlay, flags, ids, kinds);
					tileObjects[layer - 1][blockX - (originX >> 6)][blockY - (originY >> 6)].addLast(item);
				}
			}
		}
	}

	/**
	 * Writes the sprite's screen x (left edge of its tile) into field 0 and screen y (bottom edge
	 * of its tile) into field 3, from its local position in fields 4 and 5, using the drawTiles
	 * mapping.
	 */
	private static final void updateSpritePos(Rasterizer canvas, Object[] entity, int stepX, int stepY, int startX, int startY) {
		((int[]) entity[0])[0] = (screenX0 + (startX + stepX * (((int[]) entity[0])[4] * -573741475 - viewX) >> 16)) * -1576783343;
		((int[]) entity[0])[3] = (viewBottom - (startY + stepY * (((int[]) entity[0])[5] * 807703199 - viewY) >> 16)) * -477473435;
	}

	/**
	 * Needs planeWidth, planeHeight and overlayDefs already set. Buckets cover planeWidth >> 6 by
	 * planeHeight >> 6 blocks, and the palette has one slot per overlay plus slot 0.
	 */
	static final void allocateBuffers() {
		tileFloor = new byte[planeWidth * planeHeight];
		tileOverlay = new byte[planeWidth * planeHeight];
		tileFlags = new byte[planeWidth * planeHeight];
		tileEntities = new Object[planeWidth * planeHeight];
		tileLabels = new byte[planeWidth * planeHeight];
		tileObjects = new RingList2[3][planeWidth >> 6][planeHeight >> 6];
		paletteColors = new int[((int[]) overlayDefs[1])[0] * 994732399 + 1];
	}

	/**
	 * Drops every per-tile buffer; allocateBuffers must run again before the next loadRegion,
	 * fillPalette or draw.
	 */
	static final void releaseBuffers() {
		tileFloor = null;
		tileRed = null;
		tileGreenBlue = null;
		tileOverlay = null;
		tileFlags = null;
		tileEntities = null;
		tileLabels = null;
		tileObjects = null;
		paletteColors = null;
	}

	/**
	 * Selects the current area; sceneSettings becomes null when the key is absent.
	 */
	static final void loadSceneSettings(int key) {
		AreaNode scene = (AreaNode) nodeCache.get(key);
		sceneSettings = scene == null ? null : (Object[]) scene.data;
	}

	/**
	 * Returns the first shown area, in cache order, whose shape holds (x, y), or null.
	 */
	static final Object[] findScene(int x, int y) {
		AreaNode scene;
		// Iteration ends at the first node without data.
		for (Object[] def = (scene = (AreaNode) nodeCache.first()) == null ? null : scene.data; def != null; def = (scene = (AreaNode) nodeCache.next()) == null ? null : scene.data) {
			if ((((boolean[]) def[1])[0]) && AreaUtil.contains(def, 116, x, y)) {
				return def;
			}
		}
		return null;
	}

	/**
	 * Draws the icon of each object that has one, anchored to the tile's bottom-left corner.
	 * Sprite size is given in quarter tiles: an 8-pixel tile and a sprite 4 wide give 8 * 4 >> 2 =
	 * 8 pixels. When the icon's flag is set, the size instead comes from the object's dimensions,
	 * swapped when bit 6 of the kind byte is set. Zero sizes are skipped.
	 */
	private static final void drawObjectIcons(Rasterizer canvas, int x, int y, int w, int h, int[] ids, byte[] kinds) {
		if (ids == null) {
			return;
		}
		for (int idx = 0; idx < ids.length; idx++) {
			Object[] def = ObjectDefLoader.get(objectDefs, ids[idx], 0);
			int iconId = ((int[]) def[0])[35] * -429203801;
			if (iconId != -1) {
				Object[] iconDef = IconDefLoader.get(iconDefs, iconId, false);
				// Orientation bits are passed to the loader only when the object definition allows
				// rotation.
				Batch batch = SpriteLoader.load(((boolean[]) def[2])[4] ? ((boolean[]) def[2])[1] : false, canvas, iconDef, ((boolean[]) def[2])[10] ? kinds[idx] >> 6 & 0x3 : 0, -1602);
				if (batch != null) {
					int dw = w * batch.getWidth() >> 2;
					int dh = h * batch.getHeight() >> 2;
					if (((boolean[]) iconDef[0])[0]) {
						int swapA = ((int[]) def[0])[40] * -1210489555;
						int swapB = ((int[]) def[0])[31] * -1179060321;
						if ((kinds[idx] >> 6 & 0x1) == 1) {
							int tmp = swapA;
							swapA = swapB;
							swapB = tmp;
						}
						dw = swapA * w;
						dh = swapB * h;
					}
					if (dw != 0 && dh != 0) {
						if (((int[]) iconDef[1])[1] * 655913339 != 0) {
							// A nonzero icon colour is drawn as an opaque tint; otherwise the
							// sprite is drawn in its own colours.
							batch.drawScaled(x, y - dh + h, dw, dh, 0, 0xFF000000 | ((int[]) iconDef[1])[1] * 655913339, 1, 0);
						} else {
							batch.drawScaled(x, y - dh + h, dw, dh, 1, 0, 1, 0);
						}
					}
				}
			}
		}
	}

	/**
	 * Appends a sprite for every object, in flat tiles and in layer buckets, that has a sprite id.
	 * It appends without clearing renderables, so each call adds another entry per object.
	 */
	private static final void refreshObjects() {
		for (int x = 0; x < planeWidth; x++) {
			for (int y = 0; y < planeHeight; y++) {
				Object entity = tileEntities[x + y * planeWidth];
				if (entity != null) {
					if (entity instanceof ArrayEntry) {
						ArrayEntry arr = (ArrayEntry) entity;
						if (arr != null) {
							for (int k = 0; k < arr.ids.length; k++) {
								Object[] def = ObjectDefLoader.get(objectDefs, arr.ids[k], 0);
								int objId = ((int[]) def[0])[18] * -420709825;
								// When the definition has variants and one resolves, the variant's
								// sprite id replaces the base one; -1 means no sprite.
								if (def[18] != null) {
									Object[] mapped = BufferLoader.resolveVariant(def, extraArchive, 2);
									if (mapped != null) {
										objId = ((int[]) mapped[0])[18] * -420709825;
									}
								}
								if (objId != -1) {
									Object[] spr = SpriteFactory.create(new Object[3], objId, (byte) -64);
									((int[]) spr[0])[4] = x * 383688181;
									((int[]) spr[0])[5] = y * 385485151;
									renderables.addLast((LinkedNode) spr[2]);
								}
							}
						}
					} else {
						Integer boxed = (Integer) entity;
						Object[] def = ObjectDefLoader.get(objectDefs, boxed, 0);
						int objId = ((int[]) def[0])[18] * -420709825;
						if (def[18] != null) {
							Object[] mapped = BufferLoader.resolveVariant(def, extraArchive, 2);
							if (mapped != null) {
								objId = ((int[]) mapped[0])[18] * -420709825;
							}
						}
						if (objId != -1) {
							Object[] spr = SpriteFactory.create(new Object[3], objId, (byte) -64);
							((int[]) spr[0])[4] = x * 383688181;
							((int[]) spr[0])[5] = y * 385485151;
							renderables.addLast((LinkedNode) spr[2]);
						}
					}
				}
			}
		}
		for (int plane = 0; plane < 3; plane++) {
			for (int bx = 0; bx < tileObjects[0].length; bx++) {
				for (int by = 0; by < tileObjects[0][0].length; by++) {
					RingList2 bucket = tileObjects[plane][bx][by];
					if (bucket != null) {
						for (TileLayer item = (TileLayer) bucket.first(); item != null; item = (TileLayer) bucket.next()) {
							if (item.objectIds != null) {
								for (int k = 0; k < item.objectIds.length; k++) {
									Object[] def = ObjectDefLoader.get(objectDefs, item.objectIds[k], 0);
									int objId = ((int[]) def[0])[18] * -420709825;
									if (def[18] != null) {
										Object[] mapped = BufferLoader.resolveVariant(def, extraArchive, 2);
										if (mapped != null) {
											objId = ((int[]) mapped[0])[18] * -420709825;
										}
									}
									if (objId != -1) {
										Object[] spr = SpriteFactory.create(new Object[3], objId, (byte) -64);
										((int[]) spr[0])[4] = ((bx + (originX >> 6)) * 64 + item.x - originX) * 383688181;
										((int[]) spr[0])[5] = ((by + (originY >> 6)) * 64 + item.y - originY) * 385485151;
										renderables.addLast((LinkedNode) spr[2]);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Derives the 16.16 tile scale from the screen and view rectangles; an empty view divides by
	 * zero.
	 */
	static final void renderFrame(Rasterizer canvas) {
		int dx = viewMaxX - viewX;
		int dy = viewMaxY - viewY;
		drawTiles(canvas, (viewRight - screenX0 << 16) / dx, (viewBottom - viewTop << 16) / dy, 0, 0);
	}

	/**
	 * XORs a one-character string's char with 16; other lengths pass through unchanged. The array
	 * is changed in place.
	 */
	private static char[] xorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 16;
		}
		return cs;
	}

	/**
	 * XORs each char in place with a five-entry key chosen by position modulo 5, then returns the
	 * interned result.
	 */
	private static String decodeString(char[] cs) {
		int length = cs.length;
		char[] cs1 = cs;
		for (int idx = 0; (length = length) > idx; idx++) {
			char[] chars = cs1;
			int pos = idx;
			char c = chars[pos];
			switch (idx % 5) {
			case 0:
				chars[pos] = (char) (c ^ 81);
				break;
			case 1:
				chars[pos] = (char) (c ^ 25);
				break;
			case 2:
				chars[pos] = (char) (c ^ 44);
				break;
			case 3:
				chars[pos] = (char) (c ^ 10);
				break;
			default:
				chars[pos] = (char) (c ^ 16);
			}
		}
		return new String(cs1).intern();
	}
}
