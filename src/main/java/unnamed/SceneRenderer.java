package unnamed;

import jaggl.OpenGL;

final class SceneRenderer {
	static Object[] spareBuffers;
	static Object[] tempArrays;
	static Object[] cachedArrays;
	static int renderCount;
	static IntKeyMap pendingQueue;
	private static final String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

	static {
		tempArrays = ArrayFactory3.create(new Object[2], 806, 92);
		cachedArrays = ArrayBuilder.create(new Object[1], 0, 5, "", "", "");
		pendingQueue = new IntKeyMap(8);
	}

	static final void renderScene(Object[] primaryBuffer, Object[] secondaryBuffer, boolean depthTest, Object[] scene) {
		int flowFlag = client.controlFlag;
		try {
			renderCount++;
			if (primaryBuffer[29] == null) {
				return;
			}

			FloatState.current = ((float[]) primaryBuffer[23])[11];
			DepthTest.apply(primaryBuffer, depthTest);
			OpenGL.glDisable(16384);
			OpenGL.glDisable(16385);
			Stopper.setDepthWrite(-74, false, primaryBuffer);
			OpenGL.glNormal3f(0.0F, -1.0F, 0.0F);

			Matrix4 modelView = (Matrix4) primaryBuffer[29];
			float rowX = modelView.values[2];

			if (depthTest) {
				renderScene(null, null, true, (Object[]) secondaryBuffer[1]);
			}

			modelView = (Matrix4) primaryBuffer[29];
			float rowY = modelView.values[6];

			modelView = (Matrix4) primaryBuffer[29];
			float rowZ = modelView.values[10];

			modelView = (Matrix4) primaryBuffer[29];
			float rowW = modelView.values[14];

			// Cleared when the main loop is left early; the GL state is then not restored.
			boolean restoreState = true;
			try {
				int scrollNodeCount = 0;
				if (null != secondaryBuffer && 1 == secondaryBuffer.length && secondaryBuffer[0].equals(4)) {
					FloatState.current = -1.6962377F;
				}

				int minSortKey = Integer.MAX_VALUE;
				int maxSortKey = 0;
				LinkNode startNode = ((LinkedRing) scene[0]).sentinel;
				LinkNode currentNode = startNode.next2;

				int rangeBase;
				int rangeOffset;
				while (true) {
					if (startNode != currentNode) {
						ParticleBase scrollNode = (ParticleBase) currentNode;
						int sortKey = (int) (rowX * (scrollNode.bufferIndex >> 545679852) + rowY * (scrollNode.y >> 2116867020) + rowZ * (scrollNode.flags >> 493026028) + rowW);
						rangeBase = maxSortKey;
						rangeOffset = sortKey;
						if (flowFlag != 0) {
							break;
						}

						if (maxSortKey < sortKey) {
							maxSortKey = sortKey;
						}

						((int[]) secondaryBuffer[10])[scrollNodeCount++] = sortKey;
						if (~minSortKey < ~sortKey) {
							minSortKey = sortKey;
						}
						currentNode = currentNode.next2;
						continue;
					}
					rangeBase = maxSortKey;
					rangeOffset = -minSortKey;
					break;
				}

				int maxDepthValue = rangeBase + rangeOffset;
				int depthBits;
				if (-1601 <= ~(2 + maxDepthValue)) {
					maxDepthValue += 2;
					depthBits = 0;
					if (flowFlag != 0) {
						depthBits = 1 - -UniformTypes.shiftFor(91, maxDepthValue) - ((int[]) secondaryBuffer[1])[1] * -1411751899;
						maxDepthValue = 2 + (maxDepthValue >> depthBits);
					}
				} else {
					depthBits = 1 - -UniformTypes.shiftFor(91, maxDepthValue) - ((int[]) secondaryBuffer[1])[1] * -1411751899;
					maxDepthValue = 2 + (maxDepthValue >> depthBits);
				}

				currentNode = startNode.next2;

				int iterCount = 0;
				int nextSortKey = -2;
				boolean expectStart = true;

				boolean needsScissor = true;
				while (startNode != currentNode) {
					((int[]) secondaryBuffer[1])[0] = 0;
					if (flowFlag != 0) {
						restoreState = false;
						break;
					}

					for (int slot = 0; ~slot > ~maxDepthValue; ++slot) {
						((int[]) secondaryBuffer[3])[slot] = 0;
					}

					for (int slot = 0; ~slot > -65; ++slot) {
						((int[]) secondaryBuffer[7])[slot] = 0;
					}

					if (scene != null && ~scene.length == -27) {
						renderScene(new Object[16][], null, depthTest, null);
					}

					while (startNode != currentNode) {
						ParticleBase settings = (ParticleBase) currentNode;

						if (needsScissor) {
							nextSortKey = settings.count;
							needsScissor = false;
							expectStart = settings.visible;
						}

						if (~iterCount < -1 && (settings.count != nextSortKey || settings.visible == !expectStart)) {
							needsScissor = true;
							break;
						}

						int bucket = ((int[]) secondaryBuffer[10])[iterCount++] + -minSortKey >> depthBits;
						placement: {
							if (1600 > bucket) {
								if (-65 >= ~((int[]) secondaryBuffer[3])[bucket]) {
									if (~((int[]) secondaryBuffer[3])[bucket] == -65) {
										if (~(1410643099 * ((int[]) secondaryBuffer[1])[0]) == -65) {
											break placement;
										}

										((int[]) secondaryBuffer[3])[bucket] += 0 + (((int[]) secondaryBuffer[1])[0] -= 1757802093) * 1410643099;
									}

									((ParticleBase[][]) secondaryBuffer[9])[-64 + ((int[]) secondaryBuffer[3])[bucket] - 1][((int[]) secondaryBuffer[7])[-65 + ((int[]) secondaryBuffer[3])[bucket]]++] = settings;
								} else {
									((ParticleBase[][]) secondaryBuffer[6])[bucket][((int[]) secondaryBuffer[3])[bucket]++] = settings;
								}
							}
						}

						currentNode = currentNode.next2;
					}

					if (-1 < ~nextSortKey) {
						ArgAccessor.select(-1, primaryBuffer, (byte) 122);
					} else {
						ArgAccessor.select(nextSortKey, primaryBuffer, (byte) -67);
					}

					if (expectStart && ((float[]) primaryBuffer[23])[11] != FloatState.current) {
						BlockBuffer.setValue(FloatState.current, 6, primaryBuffer);
					} else if (!expectStart && 1.0F != ((float[]) primaryBuffer[23])[11]) {
						BlockBuffer.setValue(1.0F, 6, primaryBuffer);
					}

					BucketFlusher.flush(primaryBuffer, secondaryBuffer, maxDepthValue, -3);
				}
			} catch (Exception ignored) {
			}

			if (restoreState) {
				Stopper.setDepthWrite(-81, true, primaryBuffer);
				OpenGL.glEnable(16384);
				OpenGL.glEnable(16385);
				if (FloatState.current != ((float[]) primaryBuffer[23])[11]) {
					BlockBuffer.setValue(FloatState.current, 6, primaryBuffer);
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[2] + (primaryBuffer != null ? strings[1] : strings[0])

					+ ',' + (secondaryBuffer != null ? strings[1] : strings[0]) + ',' + depthTest + ',' + (scene != null ? strings[1]

					: strings[0]) + ')');
		}
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;
		char[] source = chars;
		String result = "";
		char[] buffer = source;

		for (int index = 0; ~length < ~index; ++index) {
			char original = buffer[index];
			byte key = -1;
			switch (index % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 17;
			}

			char decoded = (char) (original ^ key);
			buffer[index] = decoded;
		}

		result = (new String(buffer)).intern();
		return result;
	}

	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			char original = chars[0];
			char key = 17;
			char decoded = (char) (original ^ key);
			chars[0] = decoded;
		}

		return chars;
	}

}
