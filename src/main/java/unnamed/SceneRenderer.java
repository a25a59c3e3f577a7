/*
 * Sorts the particles in scene[0]'s ring into depth-key buckets and passes them on in groups. A
 * first pass computes one key per particle from the model-view matrix. A second pass splits off
 * runs that share texture and visibility flag and fills that group's buckets, which
 * BucketFlusher.flush then takes. GL lights 0 and 1 are disabled while this runs and re-enabled
 * afterwards, along with the Stopper setting.
 */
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

	static final void renderScene(Object[] renderer, Object[] particles, boolean depthTest, Object[] scene) {
		int controlFlag = client.controlFlag;
		try {
			renderCount++;
			// Without a matrix in renderer[29], nothing is drawn and no GL state is changed.
			if (renderer[29] == null) {
				return;
			}

			FloatState.current = ((float[]) renderer[23])[11];
			DepthTest.apply(renderer, depthTest);
			// 16384 and 16385 are GL_LIGHT0 and GL_LIGHT1.
			OpenGL.glDisable(16384);
			OpenGL.glDisable(16385);
			Stopper.setDepthWrite(-74, false, renderer);
			OpenGL.glNormal3f(0.0F, -1.0F, 0.0F);

			Matrix4 modelView = (Matrix4) renderer[29];
			float rowX = modelView.values[2];

			if (depthTest) {
				renderScene(null, null, true, (Object[]) particles[1]);
			}

			float rowY = modelView.values[6];

			float rowZ = modelView.values[10];

			float rowW = modelView.values[14];

			// Cleared when the main loop is left early; the GL state is then not restored.
			boolean restoreState = true;
			try {
				int keyCount = 0;
				if (null != particles && 1 == particles.length && particles[0].equals(4)) {
					FloatState.current = -1.6962377F;
				}

				int minSortKey = Integer.MAX_VALUE;
				// The maximum starts at 0, so a ring whose keys are all negative still measures
				// its range up to 0.
				int maxSortKey = 0;
				LinkNode startNode = ((LinkedRing) scene[0]).sentinel;
				LinkNode currentNode = startNode.next2;

				int rangeBase;
				int rangeOffset;
				while (true) {
					if (startNode != currentNode) {
						ParticleBase particle = (ParticleBase) currentNode;
						// Each coordinate shift masks to 12, so the key is rowX*(x/4096) +
						// rowY*(y/4096) + rowZ*(z/4096) + rowW. The keys are stored in
						// particles[10] in ring order.
						int sortKey = (int) (rowX * (particle.x >> 545679852) + rowY * (particle.y >> 2116867020) + rowZ * (particle.z >> 493026028) + rowW);
						rangeBase = maxSortKey;
						rangeOffset = sortKey;
						if (controlFlag != 0) {
							break;
						}

						if (maxSortKey < sortKey) {
							maxSortKey = sortKey;
						}

						((int[]) particles[10])[keyCount++] = sortKey;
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

				int bucketCount = rangeBase + rangeOffset;
				int bucketShift;
				// The test means bucketCount + 2 <= 1600. Keys from -200 to 800 give a range of
				// 1000 and so 1002 buckets with shift 0; wider ranges are shifted down by a
				// computed amount.
				if (-1601 <= ~(2 + bucketCount)) {
					bucketCount += 2;
					bucketShift = 0;
					if (controlFlag != 0) {
						bucketShift = 1 - -UniformTypes.shiftFor(91, bucketCount) - ((int[]) particles[1])[1] * -1411751899;
						bucketCount = 2 + (bucketCount >> bucketShift);
					}
				} else {
					bucketShift = 1 - -UniformTypes.shiftFor(91, bucketCount) - ((int[]) particles[1])[1] * -1411751899;
					bucketCount = 2 + (bucketCount >> bucketShift);
				}

				currentNode = startNode.next2;

				int keyIndex = 0;
				int groupTexture = -2;
				boolean groupVisible = true;

				boolean newGroup = true;
				while (startNode != currentNode) {
					((int[]) particles[1])[0] = 0;
					if (controlFlag != 0) {
						restoreState = false;
						break;
					}

					// Bucket counts in particles[3] and the 64 overflow-row counts in particles[7]
					// restart for every group.
					for (int slot = 0; ~slot > ~bucketCount; ++slot) {
						((int[]) particles[3])[slot] = 0;
					}

					for (int slot = 0; ~slot > -65; ++slot) {
						((int[]) particles[7])[slot] = 0;
					}

					if (scene != null && ~scene.length == -27) {
						renderScene(new Object[16][], null, depthTest, null);
					}

					while (startNode != currentNode) {
						ParticleBase particle = (ParticleBase) currentNode;

						if (newGroup) {
							groupTexture = particle.texture;
							newGroup = false;
							groupVisible = particle.visible;
						}

						// Once a group has a particle, one with another texture or visibility flag
						// ends it. currentNode is not advanced, so that particle opens the next
						// group and keyIndex stays aligned with the ring.
						if (~keyIndex < -1 && (particle.texture != groupTexture || particle.visible == !groupVisible)) {
							newGroup = true;
							break;
						}

						// With keys -200 to 800 and shift 0, key 300 lands in bucket 500; buckets
						// of 1600 or more are skipped.
						int bucket = ((int[]) particles[10])[keyIndex++] + -minSortKey >> bucketShift;
						placement: {
							if (1600 > bucket) {
								// A bucket holds up to 64 particles in its particles[6] row. At 64
								// its count is moved past 64 to name an overflow row of
								// particles[9] (row count - 65, filled via particles[7]). The
								// particle is skipped when the counter in particles[1][0], read
								// through its multiplier, equals 64.
								if (-65 >= ~((int[]) particles[3])[bucket]) {
									if (~((int[]) particles[3])[bucket] == -65) {
										if (~(1410643099 * ((int[]) particles[1])[0]) == -65) {
											break placement;
										}

										((int[]) particles[3])[bucket] += 0 + (((int[]) particles[1])[0] -= 1757802093) * 1410643099;
									}

									((ParticleBase[][]) particles[9])[-64 + ((int[]) particles[3])[bucket] - 1][((int[]) particles[7])[-65 + ((int[]) particles[3])[bucket]]++] = particle;
								} else {
									((ParticleBase[][]) particles[6])[bucket][((int[]) particles[3])[bucket]++] = particle;
								}
							}
						}

						currentNode = currentNode.next2;
					}

					// Any negative texture id is selected as -1.
					if (-1 < ~groupTexture) {
						ArgAccessor.select(-1, renderer, (byte) 122);
					} else {
						ArgAccessor.select(groupTexture, renderer, (byte) -67);
					}

					// A visible group uses FloatState.current as value 6 and an invisible one uses
					// 1.0F; setValue runs only when renderer[23][11] differs.
					if (groupVisible && ((float[]) renderer[23])[11] != FloatState.current) {
						BlockBuffer.setValue(FloatState.current, 6, renderer);
					} else if (!groupVisible && 1.0F != ((float[]) renderer[23])[11]) {
						BlockBuffer.setValue(1.0F, 6, renderer);
					}

					BucketFlusher.flush(renderer, particles, bucketCount, -3);
				}
			} catch (Exception ignored) {
			}

			// Exceptions thrown in either pass are swallowed above, so this restore still runs
			// after them.
			if (restoreState) {
				Stopper.setDepthWrite(-81, true, renderer);
				OpenGL.glEnable(16384);
				OpenGL.glEnable(16385);
				// Value 6 is set back to FloatState.current if the last group left it elsewhere.
				if (FloatState.current != ((float[]) renderer[23])[11]) {
					BlockBuffer.setValue(FloatState.current, 6, renderer);
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[2] + (renderer != null ? strings[1] : strings[0])

					+ ',' + (particles != null ? strings[1] : strings[0]) + ',' + depthTest + ',' + (scene != null ? strings[1]

					: strings[0]) + ')');
		}
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;
		char[] source = chars;
		String result = "";
		char[] buffer = source;

		// The same five-key cycling XOR with its own keys; decodeChars first XORs a one-char input
		// with 17.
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
