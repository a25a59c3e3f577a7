/*
 * Simulates one pooled particle. The constructor or init stores the fixed-point position, velocity
 * and lifetime, then register places the particle in the sprite layer's 8192-slot table and
 * appends it to a list in context. update ages it and applies colour, scale and size rates, a
 * distance-based scale decay and forces from effectors and templates, then moves the position by
 * the velocity. collide maps the position to a scene tile, recycles particles that leave the
 * scene, cross the configured height planes or fall inside tile shapes, and otherwise queues the
 * particle on the layer's ring. recycle clears the slot and returns the object to a shared pool.
 */
package unnamed;

/**
 * Pooled particle. Positions are fixed point with 12 fraction bits: x, y and z hold the
 * position times 4096. life counts down from maxLife, so maxLife - life is the particle's age in
 * ticks.
 */
final class Particle extends ParticleBase {

  /**
   * Claims the slot at the layer's index and recycles any particle already there, so only the most
   * recent 8192 registrations hold slots. The index then advances and wraps through & 8191, so
   * 8191 becomes 0.
   */
  private final void register() {
    int claimed = ((SpriteLayer) context[5]).index;
    if(((SpriteLayer) context[5]).particles[claimed] != null) {
      ((SpriteLayer) context[5]).particles[claimed].recycle();
    }

    ((SpriteLayer) context[5]).particles[claimed] = this;
    // The index has not moved yet, so this equals claimed; recycle later clears the table entry
    // through slot.
    slot = (short) ((SpriteLayer) context[5]).index;
    ((SpriteLayer) context[5]).index = claimed + 1 & 8191;
    ((RingList2)this.context[3]).addLast(this);
  }

  /**
   * Clears the particle's table slot, stores it at the pool's current position, advances that
   * position and unlinks the particle from both of its lists.
   */
  final void recycle() {
    ((SpriteLayer) context[5]).particles[this.slot] = null;
    // hand the particle back to the shared pool
    ParticlePool.pool[PoolCounter.poolIndex * -441113777] = this;
    // The counter is read through one multiplier. Here the incremented index is masked to 0..1023
    // and stored through another, so pool positions cycle within 1024 entries.
    PoolCounter.poolIndex = (PoolCounter.poolIndex * -441113777 + 1 & 1023) * 873599919;
    this.unlink();
    this.unlink2();
  }

  /**
   * Sets the same fields as the constructor, so a particle taken from the pool can be reused.
   * Positions become fixed point by shifting left 12, so startX 3 becomes 12288. life and maxLife
   * take the short cast of life.
   */
  final void init(Object[] context, int startX, int startY, int startZ, int velocityX, int velocityY, int velocityZ, int scale, int life, int colour, int size, int texture, boolean flag, boolean visible) {
    this.context = context;
    this.x = startX << 12;
    this.y = startY << 12;
    this.z = startZ << 12;
    this.colour = colour;
    this.life = this.maxLife = (short) life;
    this.size = size;
    this.texture = texture;
    this.visible = visible;
    this.velX = (short) velocityX;
    this.velY = (short) velocityY;
    this.velZ = (short) velocityZ;
    this.scale = scale;
    // formatVersion is the first byte of the byte array at context[1][2].
    this.formatVersion = ((byte[])((Object[])this.context[1])[2])[0];
    // register must run last because it publishes the particle in the layer table and the list.
    this.register();
  }


  /**
   * ticks is how many ticks have passed. Every rate below is multiplied by it, so one call with
   * ticks 3 roughly equals three calls with ticks 1. The only exceptions are the velocity and
   * position truncations.
   */
  final void update(long time, int ticks) {
    this.life -= ticks;
    // Running out of life recycles the particle and skips all simulation. For example, life 2 with
    // ticks 3 gives -1.
    if(this.life <= 0) {
      this.recycle();
    } else {
      // Integer positions from before this update's forces are used for every distance below.
      int lastX = this.x >> 12;
      int lastY = this.y >> 12;
      int lastZ = this.z >> 12;
      SpriteLayer layer = ((SpriteLayer) context[5]);
      Object[] config = ((Object[])context[8]);
      // A nonzero config value turns on both colour fades.
      int i = ((int[])((int[])config[1]))[37] * -36222085;
      if(i != 0) {
        int channel;
        // A fade applies only while the age maxLife - life is within its config cutoff. For
        // example, maxLife 100 and life 70 give age 30.
        if(this.maxLife - this.life <= ((int[])((int[])config[1]))[33] * -832690135) {
          // Each 16-bit channel is rebuilt from a high byte in colour and a low byte in
          // colorLow. Example: bits 16-23 of 0x12 in colour and 0x34 in colorLow give 0x1234,
          // plus rate times ticks.
          channel = (this.colour >> 8 & 65280) + (this.colorLow >> 16 & 255) + ((int[])((int[])config[1]))[18] * -1732427211 * ticks;
          int color_g = (this.colour & 65280) + (this.colorLow >> 8 & 255) + ((int[])((int[])config[1]))[39] * 1617479367 * ticks;
          int color_b = (this.colour << 8 & 65280) + (this.colorLow & 255) + ((int[])((int[])config[1]))[6] * 1602635251 * ticks;
          // clamp each channel to 0..65535
          if(channel < 0) {
            channel = 0;
          } else if(channel > 65535) {
            channel = 65535;
          }

          if(color_g < 0) {
            color_g = 0;
          } else if(color_g > 65535) {
            color_g = 65535;
          }

          if(color_b < 0) {
            color_b = 0;
          } else if(color_b > 65535) {
            color_b = 65535;
          }

          // high bytes of the channels go to colour, low bytes to colorLow
          this.colour &= -16777216;
          this.colour |= ((channel & '\uff00') << 8) + (color_g & '\uff00') + ((color_b & '\uff00') >> 8);
          // The top byte of each word is kept because it holds the fourth channel.
          this.colorLow &= -16777216;
          // Example: channel 0x1234 puts 0x12 into bits 16-23 of colour and 0x34 into bits 16-23
          // of colorLow.
          this.colorLow |= ((channel & 255) << 16) + ((color_g & 255) << 8) + (color_b & 255);
        }

        // The fourth channel has its own age cutoff and rate.
        if(this.maxLife - this.life <= ((int[])((int[])config[1]))[24] * -86246885) {
          // The shift by 16 moves colour bits 24-31 into bits 8-15. The mask keeps the
          // arithmetic shift's sign bits out.
          channel = (this.colour >> 16 & 65280) + (this.colorLow >> 24 & 255) + ((int[])((int[])config[1]))[10] * -416264789 * ticks;
          if(channel < 0) {
            channel = 0;
          } else if(channel > 65535) {
            channel = 65535;
          }

          // the top bytes of colour and colorLow hold the fourth channel
          this.colour &= 16777215;
          this.colour |= (channel & '\uff00') << 16;
          this.colorLow &= 16777215;
          this.colorLow |= (channel & 255) << 24;
        }
      }

      // A config value of -1 turns scale growth off. Otherwise it grows until the age passes the
      // cutoff.
      if(((int[])((int[])config[1]))[34] * -466174327 != -1 && this.maxLife - this.life <= ((int[])((int[])config[1]))[3] * -599034797) {
        // Scale and size change linearly with ticks until the age passes their cutoffs.
        this.scale += ((int[])((int[])config[1]))[2] * -44210087 * ticks;
      }

      // Size works the same way, with its own switch, cutoff and rate.
      if(((int[])((int[])config[1]))[12] * 414643195 != -1 && this.maxLife - this.life <= ((int[])((int[])config[1]))[40] * 1471514957) {
        this.size += ((int[])((int[])config[1]))[7] * -841722291 * ticks;
      }

      double newVelX = (double)this.velX;
      double newVelY = (double)this.velY;
      double newVelZ = (double)this.velZ;
      boolean velocityChanged = false;
      // Mode 1 shrinks scale in proportion to the distance from the coordinates at context[9][0].
      // Mode 2 uses the squared distance and a larger shift.
      if(((int[])((int[])config[1]))[15] * -1695699069 == 1) {
        int x1Dist = lastX - ((int[])((int[])((Object[])context[9])[0]))[2] * -1691554425;
        int y1Dist = lastY - ((int[])((int[])((Object[])context[9])[0]))[1] * -983972579;
        int z1Dist = lastZ - ((int[])((int[])((Object[])context[9])[0]))[3] * 154066751;
        // The rounded distance is divided by 4, so offsets 3, 4, 0 give 5, then 1.
        int dist = (int)Math.sqrt((double)(x1Dist * x1Dist + y1Dist * y1Dist + z1Dist * z1Dist)) >> 2;
        long mod = (long)(((int[])((int[])config[1]))[32] * 59120201 * dist * ticks);
        // scale loses scale * mod / 2^18. For example, mod 65536 removes a quarter.
        this.scale = (int)((long)this.scale - ((long)this.scale * mod >> 18));
      } else if(((int[])((int[])config[1]))[15] * -1695699069 == 2) {
        int x1Dist = lastX - ((int[])((int[])((Object[])context[9])[0]))[2] * -1691554425;
        int y1Dist = lastY - ((int[])((int[])((Object[])context[9])[0]))[1] * -983972579;
        int z1Dist = lastZ - ((int[])((int[])((Object[])context[9])[0]))[3] * 154066751;
        long mod = (long)(((int[])((int[])config[1]))[32] * 59120201 * (x1Dist * x1Dist + y1Dist * y1Dist + z1Dist * z1Dist) * ticks);
        // With the shift of 28, mod 67108864 removes a quarter of the scale.
        this.scale = (int)((long)this.scale - ((long)this.scale * mod >> 28));
      }

      EffectorNode effector;
      Object[] effectorData;
      int index;
      Object[] forceConfig;
      // forces from the effectors in the layer's list
      if(config[3] != null) {
        // The walk goes from sentinel.next until it returns to the sentinel, so an empty list
        // applies nothing.
        LinkedNode sentinel = layer.nodes.sentinel;

        for(LinkedNode node = sentinel.next; node != sentinel; node = node.next) {
          effector = (EffectorNode)node;
          effectorData = effector == null?null:effector.values;
          forceConfig = (Object[])effectorData[3];
          // Effectors whose config value is 1 are skipped in this loop.
          if(((int[])((int[])forceConfig[1]))[6] * 372847153 != 1) {
            boolean matches = false;

            // An effector applies only when its type value appears in config[3].
            for(int typeIndex = 0; typeIndex < ((int[])((int[])config[3])).length; ++typeIndex) {
              if(((int[])((int[])config[3]))[typeIndex] == ((int[])((int[])forceConfig[1]))[11] * 1124756419) {
                matches = true;
                break;
              }
            }

            if(matches) {
              double x1 = (double)(lastX - ((int[])((int[])effectorData[0]))[0] * -24332797);
              double y1 = (double)(lastY - ((int[])((int[])effectorData[0]))[2] * 1707428541);
              double z1 = (double)(lastZ - ((int[])((int[])effectorData[0]))[1] * 1194121627);
              double distSquared = x1 * x1 + y1 * y1 + z1 * z1;
              // Only effectors whose squared distance is within the configured limit act.
              if(distSquared <= (double)(((long[])((long[])forceConfig[2]))[0] * 3082853794931346575L)) {
                double x1Norm = Math.sqrt(distSquared);
                // A zero distance becomes 1, so the divisions below never divide by zero.
                if(x1Norm == 0.0D) {
                  x1Norm = 1.0D;
                }

                // This is the dot product of the offset with the direction vector, which takes x
                // and z from effectorData[2] and y from forceConfig. It is multiplied by 65535 and
                // divided by the distance and the same config value used later as the push
                // magnitude. It must reach a threshold.
                double dotProduct = (x1 * (double)((float[])((float[])effectorData[2]))[0] + y1 * (double)(((int[])((int[])forceConfig[1]))[3] * 368930897) + z1 * (double)((float[])((float[])effectorData[2]))[1]) * 65535.0D / ((double)(((int[])((int[])forceConfig[1]))[0] * -1954146071) * x1Norm);
                if(dotProduct >= ((int[])((int[])forceConfig[1]))[10] * -54564581) {
                  double falloff = 0.0D;
                  // Falloff mode 1 is linear in distance / 16 and mode 2 is quadratic. For
                  // example, distance 32 with factor 5 gives 10 in mode 1 and 20 in mode 2. Any
                  // other mode gives 0.
                  if(((int[])((int[])forceConfig[1]))[7] * -2116922845 == 1) {
                    falloff = x1Norm / 16.0D * (double)(((int[])((int[])forceConfig[1]))[5] * -931347241);
                  } else if(((int[])((int[])forceConfig[1]))[7] * -2116922845 == 2) {
                    falloff = x1Norm / 16.0D * (x1Norm / 16.0D) * (double)(((int[])((int[])forceConfig[1]))[5] * -931347241);
                  }

                  // Mode 0 adds the direction minus the falloff on each axis. Any other mode
                  // pushes along the normalised offset.
                  if(((int[])((int[])forceConfig[1]))[1] * 1876918915 == 0) {
                    // A zero flag accumulates into velocity and marks it changed. Otherwise the
                    // fixed-point position moves directly and velocity is left as it was.
                    if(((int[])((int[])forceConfig[1]))[8] * -1923052053 == 0) {
                      newVelX += ((double)((float[])((float[])effectorData[2]))[0] - falloff) * (double)ticks;
                      newVelY += ((double)(((int[])((int[])forceConfig[1]))[3] * 368930897) - falloff) * (double)ticks;
                      newVelZ += ((double)((float[])((float[])effectorData[2]))[1] - falloff) * (double)ticks;
                      velocityChanged = true;
                    } else {
                      this.x = (int)((double)this.x + ((double)((float[])((float[])effectorData[2]))[0] - falloff) * (double)ticks);
                      this.y = (int)((double)this.y + ((double)(((int[])((int[])forceConfig[1]))[3] * 368930897) - falloff) * (double)ticks);
                      this.z = (int)((double)this.z + ((double)((float[])((float[])effectorData[2]))[1] - falloff) * (double)ticks);
                    }
                  } else {
                    // The unit offset is multiplied by the magnitude. For example, offset 3, 4, 0
                    // with magnitude 10 gives 6, 8, 0.
                    double pushX = x1 / x1Norm * (double)(((int[])((int[])forceConfig[1]))[0] * -1954146071);
                    double pushY = y1 / x1Norm * (double)(((int[])((int[])forceConfig[1]))[0] * -1954146071);
                    double pushZ = z1 / x1Norm * (double)(((int[])((int[])forceConfig[1]))[0] * -1954146071);
                    if(((int[])((int[])forceConfig[1]))[8] * -1923052053 == 0) {
                      newVelX += pushX * (double)ticks;
                      newVelY += pushY * (double)ticks;
                      newVelZ += pushZ * (double)ticks;
                      velocityChanged = true;
                    } else {
                      this.x = (int)((double)this.x + pushX * (double)ticks);
                      this.y = (int)((double)this.y + pushY * (double)ticks);
                      this.z = (int)((double)this.z + pushZ * (double)ticks);
                    }
                  }
                }
              }
            }
          }
        }
      }

      // forces from the effectors registered under the configured ids
      if(config[0] != null) {
        // Each configured key is looked up in Registry. The loop then continues with whatever
        // removeNext returns until no effector data remains.
        for(index = 0; index < ((int[])((int[])config[0])).length; ++index) {
          effector = (EffectorNode)Registry.instance.findByKey(((int[])((int[])config[0]))[index]);
          effectorData = effector == null?null:effector.values;

          while(effectorData != null) {
            forceConfig = (Object[])effectorData[3];
            // This uses the same range, direction, falloff and mode logic as the layer-list loop,
            // but without the skip flag or the type filter.
            double x1 = (double)(lastX - ((int[])((int[])effectorData[0]))[0] * -24332797);
            double y1 = (double)(lastY - ((int[])((int[])effectorData[0]))[2] * 1707428541);
            double z1 = (double)(lastZ - ((int[])((int[])effectorData[0]))[1] * 1194121627);
            double distSquared = x1 * x1 + y1 * y1 + z1 * z1;
            if(distSquared <= (double)(((long[])((long[])forceConfig[2]))[0] * 3082853794931346575L)) {
              double x1Norm = Math.sqrt(distSquared);
              if(x1Norm == 0.0D) {
                x1Norm = 1.0D;
              }

              double dotProduct = (x1 * (double)((float[])((float[])effectorData[2]))[0] + y1 * (double)(((int[])((int[])forceConfig[1]))[3] * 368930897) + z1 * (double)((float[])((float[])effectorData[2]))[1]) * 65535.0D / ((double)(((int[])((int[])forceConfig[1]))[0] * -1954146071) * x1Norm);
              if(dotProduct >= ((int[])((int[])forceConfig[1]))[10] * -54564581) {
                double falloff = 0.0D;
                if(((int[])((int[])forceConfig[1]))[7] * -2116922845 == 1) {
                  falloff = x1Norm / 16.0D * (double)(((int[])((int[])forceConfig[1]))[5] * -931347241);
                } else if(((int[])((int[])forceConfig[1]))[7] * -2116922845 == 2) {
                  falloff = x1Norm / 16.0D * (x1Norm / 16.0D) * (double)(((int[])((int[])forceConfig[1]))[5] * -931347241);
                }

                if(((int[])((int[])forceConfig[1]))[1] * 1876918915 == 0) {
                  if(((int[])((int[])forceConfig[1]))[8] * -1923052053 == 0) {
                    newVelX += ((double)((float[])((float[])effectorData[2]))[0] - falloff) * (double)ticks;
                    newVelY += ((double)(((int[])((int[])forceConfig[1]))[3] * 368930897) - falloff) * (double)ticks;
                    newVelZ += ((double)((float[])((float[])effectorData[2]))[1] - falloff) * (double)ticks;
                    velocityChanged = true;
                  } else {
                    this.x = (int)((double)this.x + ((double)((float[])((float[])effectorData[2]))[0] - falloff) * (double)ticks);
                    this.y = (int)((double)this.y + ((double)(((int[])((int[])forceConfig[1]))[3] * 368930897) - falloff) * (double)ticks);
                    this.z = (int)((double)this.z + ((double)((float[])((float[])effectorData[2]))[1] - falloff) * (double)ticks);
                  }
                } else {
                  double pushX = x1 / x1Norm * (double)(((int[])((int[])forceConfig[1]))[0] * -1954146071);
                  double pushY = y1 / x1Norm * (double)(((int[])((int[])forceConfig[1]))[0] * -1954146071);
                  double pushZ = z1 / x1Norm * (double)(((int[])((int[])forceConfig[1]))[0] * -1954146071);
                  if(((int[])((int[])forceConfig[1]))[8] * -1923052053 == 0) {
                    newVelX += pushX * (double)ticks;
                    newVelY += pushY * (double)ticks;
                    newVelZ += pushZ * (double)ticks;
                    velocityChanged = true;
                  } else {
                    this.x = (int)((double)this.x + pushX * (double)ticks);
                    this.y = (int)((double)this.y + pushY * (double)ticks);
                    this.z = (int)((double)this.z + pushZ * (double)ticks);
                  }
                }
              }
            }

            EffectorNode nextEffector = (EffectorNode)Registry.instance.removeNext();
            effectorData = nextEffector == null?null:nextEffector.values;
          }
        }
      }

      // constant forces from the configured templates
      if(config[4] != null) {
        // config[5] caches template indices resolved from config[4] on first use, so later updates
        // skip the NodeTable lookups.
        if(config[5] == null) {
          config[5] = new int[((int[])((int[])config[4])).length];

          for(index = 0; index < ((int[])((int[])config[4])).length; ++index) {
            Lookup2.validate(((int[])((int[])config[4]))[index], -887460121);
            ((int[])((int[])config[5]))[index] = ((IntNode)NodeTable.nodes.get(((int[])((int[])config[4]))[index])).value;
          }
        }

        // Template forces ignore distance and direction. By the same flag, they add a fixed vector
        // per tick either to velocity or directly to position.
        for(index = 0; index < ((int[])((int[])config[5])).length; ++index) {
          forceConfig = ParticleTemplates.templates[((int[])((int[])config[5]))[index]];
          if(((int[])((int[])forceConfig[1]))[8] * -1923052053 == 0) {
            newVelX += (double)(((int[])((int[])forceConfig[1]))[4] * -1287935125 * ticks);
            newVelY += (double)(((int[])((int[])forceConfig[1]))[3] * 368930897 * ticks);
            newVelZ += (double)(((int[])((int[])forceConfig[1]))[2] * -633864071 * ticks);
            velocityChanged = true;
          } else {
            this.x += ((int[])((int[])forceConfig[1]))[4] * -1287935125 * ticks;
            this.y += ((int[])((int[])forceConfig[1]))[3] * 368930897 * ticks;
            this.z += ((int[])((int[])forceConfig[1]))[2] * -633864071 * ticks;
          }
        }
      }

      if(velocityChanged) {
        // keep the velocity within short range, doubling the scale to compensate
        while(newVelX > 32767.0D || newVelY > 32767.0D || newVelZ > 32767.0D || newVelX < -32767.0D || newVelY < -32767.0D || newVelZ < -32767.0D) {
          // For example, a velocity of 40000 halves to 20000 while scale doubles, so velocity
          // times scale is unchanged.
          newVelX /= 2.0D;
          newVelY /= 2.0D;
          newVelZ /= 2.0D;
          this.scale <<= 1;
        }

        // The casts truncate toward zero.
        this.velX = (short)((int)newVelX);
        this.velY = (short)((int)newVelY);
        this.velZ = (short)((int)newVelZ);
      }

      // Per tick, the position moves by velocity * scale * 4 >> 23. For example, velX 1024 with
      // scale 2048 gives 1 fixed-point unit, which is then multiplied by ticks.
      this.x = (int)((long)this.x + ((long)this.velX * (long)(this.scale << 2) >> 23) * (long)ticks);
      this.y = (int)((long)this.y + ((long)this.velY * (long)(this.scale << 2) >> 23) * (long)ticks);
      this.z = (int)((long)this.z + ((long)this.velZ * (long)(this.scale << 2) >> 23) * (long)ticks);
    }
  }

  final void collide(Object[] scene, Rasterizer renderer, long time) {
    // Because + binds tighter than >>, the shift is 12 plus the precision term. This drops the
    // fixed-point fraction and the tile precision in one step.
    int tileX = this.x >> 12 + Precision.shift * 418631431;
    int tileZ = this.z >> 12 + Precision.shift * 418631431;
    int y = this.y >> 12;
    // A y above 0 or below -262144, or a tile outside the scene's width or depth, is recycled.
    // This happens before any array is indexed by tileX or tileZ.
    if(y > 0 || y < -262144 || tileX < 0 || tileX >= ((int[])((int[])scene[0]))[2] * -18204369 || tileZ < 0 || tileZ >= ((int[])((int[])scene[0]))[14] * -2105674705) {
      this.recycle();
      return;
    }

    SpriteLayer layer = (SpriteLayer) context[5];
    Object[] config = (Object[])this.context[8];
    HeightLayer[] heights = (HeightLayer[])((HeightLayer[])scene[17]);
    int plane = layer.layer;
    // This is the tile at the layer's plane. When present, the first byte of tile[3] replaces the
    // plane used for the height lookups.
    Object[] tile = ((Object[][][][])((Object[][][][])scene[25]))[layer.layer][tileX][tileZ];
    if(tile != null) {
      plane = ((byte[])((byte[])tile[3]))[0];
    }

    int floorHeight = heights[plane].heightAt(true, tileZ, tileX);
    // first the height of the plane above, later the plane the particle is in
    int level;
    // Below the top plane, level starts as the next plane's height. On the top plane it is
    // floorHeight minus 8 shifted by the precision.
    if(plane < ((int[])((int[])scene[0]))[6] * -2041575065 - 1) {
      level = heights[plane + 1].heightAt(true, tileZ, tileX);
    } else {
      level = floorHeight - (8 << Precision.shift * 418631431);
    }

    // config[2][6] turns on the plane bounds. A config value of -1 compares against the particle's
    // own floor or level, and a nonnegative value selects the plane in heights to compare with.
    if(((boolean[])((boolean[])config[2]))[6]) {
      if(((int[])((int[])config[1]))[4] * 421434993 == -1 && y > floorHeight) {
        this.recycle();
        return;
      }

      if(((int[])((int[])config[1]))[4] * 421434993 >= 0 && y > heights[((int[])((int[])config[1]))[4] * 421434993].heightAt(true, tileZ, tileX)) {
        this.recycle();
        return;
      }

      if(((int[])((int[])config[1]))[26] * 1291113117 == -1 && y < level) {
        this.recycle();
        return;
      }

      if(((int[])((int[])config[1]))[26] * 1291113117 >= 0 && y < heights[((int[])((int[])config[1]))[26] * 1291113117 + 1].heightAt(true, tileZ, tileX)) {
        this.recycle();
        return;
      }
    }

    // find the plane whose height the particle is not below
    for(level = ((int[])((int[])scene[0]))[6] * -2041575065 - 1; level > 0 && y > heights[level].heightAt(true, tileZ, tileX); --level) {
      ;
    }

    // When config[2][4] is set, a y greater than plane 0's height recycles the particle.
    if(((boolean[])((boolean[])config[2]))[4] && level == 0 && y > heights[0].heightAt(true, tileZ, tileX)) {
      this.recycle();
      return;
    } else if(level == ((int[])((int[])scene[0]))[6] * -2041575065 - 1 && heights[level].heightAt(true, tileZ, tileX) - y > 8 << Precision.shift * 418631431) {
      this.recycle();
      return;
    } else {
      Object[] levelTile = ((Object[][][][])((Object[][][][])scene[25]))[level][tileX][tileZ];
      // Missing tiles are created from plane 0 up to level, so levelTile is set before the shape
      // tests read it.
      if(levelTile == null) {
        if(level == 0 || ((Object[][][][])((Object[][][][])scene[25]))[0][tileX][tileZ] == null) {
          levelTile = ((Object[][][][])((Object[][][][])scene[25]))[0][tileX][tileZ] = SpriteFactory.create(0, 11, new Object[10]);
        }

        // When plane 0's tile has slot 8 set, a particle on plane 3 is recycled, and each newly
        // created upper tile gets its plane byte raised by one.
        boolean linked = ((Object[][][][])((Object[][][][])scene[25]))[0][tileX][tileZ][8] != null;
        if(level == 3 && linked) {
          this.recycle();
          return;
        }

        for(int upper = 1; upper <= level; ++upper) {
          if(((Object[][][][])((Object[][][][])scene[25]))[upper][tileX][tileZ] == null) {
            levelTile = ((Object[][][][])((Object[][][][])scene[25]))[upper][tileX][tileZ] = SpriteFactory.create(upper, 11, new Object[10]);
            if(linked) {
              ++((byte[])((byte[])levelTile[3]))[0];
            }
          }
        }
      }

      // config[2][5] turns on the shape tests. Bounds are built from slots 9, 5 and 1 and from
      // each node in the chain at slot 6, and any bounds containing the particle recycle it.
      if(((boolean[])((boolean[])config[2]))[5]) {
        int particleX = this.x >> 12;
        int particleZ = this.z >> 12;
        if(levelTile[9] != null) {
          CylinderBounds bounds = ShapeFactory.build((Object[])levelTile[9], (byte)-59, renderer);
          if(bounds != null && bounds.contains(particleX, y, particleZ)) {
            this.recycle();
            return;
          }
        }

        if(levelTile[5] != null) {
          CylinderBounds bounds = ShapeFactory.build((Object[])levelTile[5], (byte)-59, renderer);
          if(bounds != null && bounds.contains(particleX, y, particleZ)) {
            this.recycle();
            return;
          }
        }

        if(levelTile[1] != null) {
          CylinderBounds bounds = ShapeFactory.build((Object[])levelTile[1], (byte)-59, renderer);
          if(bounds != null && bounds.contains(particleX, y, particleZ)) {
            this.recycle();
            return;
          }
        }

        ChainNode link;
        for(link = (ChainNode)levelTile[6]; link != null; link = link.next) {
          CylinderBounds bounds = ShapeFactory.build(link.shape, (byte)-59, renderer);
          if(bounds != null && bounds.contains(particleX, y, particleZ)) {
            this.recycle();
            return;
          }
        }
      }

      // Particles that pass every check are appended to the ring held in the layer's data[0].
      LinkedRing ring = (LinkedRing) layer.data[0];
      ring.addLast(this);
    }
  }

  /**
   * Sets the fields exactly as init does, so both must change together when a field is added.
   */
  Particle(Object[] context, int startX, int startY, int startZ, int velocityX, int velocityY, int velocityZ, int scale, int life, int colour, int size, int texture, boolean flag, boolean visible) {
    this.context = context;
    this.x = startX << 12;
    this.y = startY << 12;
    this.z = startZ << 12;
    this.colour = colour;
    this.life = this.maxLife = (short) life;
    this.size = size;
    this.texture = texture;
    this.visible = visible;
    this.velX = (short) velocityX;
    this.velY = (short) velocityY;
    this.velZ = (short) velocityZ;
    this.scale = scale;
    this.formatVersion = ((byte[])((Object[])this.context[1])[2])[0];
    this.register();
  }

  /**
   * life and maxLife are shorts, so lifetimes above 32767 change value on the cast.
   */
  private short life;
  private short maxLife;
  private short slot;
  private int scale;
  /**
   * The velocities are shorts. update halves them into range and doubles scale to compensate.
   */
  private short velX;
  private short velY;
  private short velZ;
  /**
   * Holds the low bytes of the four 16-bit colour channels, while colour holds their high bytes in
   * the same bit positions.
   */
  private int colorLow;
  /**
   * Shared slots are read by index: format bytes at 1, a list at 3, the SpriteLayer at 5, config
   * at 8 and coordinates at 9.
   */
  Object[] context;

}
