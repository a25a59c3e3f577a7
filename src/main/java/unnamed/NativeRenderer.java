/*
 * Bridges the engine's abstract drawing calls to a native rasterizer: most drawing goes straight
 * to native methods, while clipping and point projection are done in Java. A projection matrix
 * built from the current Transform3 and a model matrix are each uploaded to the native side. They
 * are also multiplied into viewProjection, which computeClipFlags, projectPoint and
 * projectPointFast read. The constructor runs a fixed order: check, native init, matrices, then
 * one worker bound to the creating thread. release tears this down once, and finalize destroys the
 * native peer. Static scratch arrays, several of them aliases of one array, stage data for native
 * calls.
 */
package unnamed;

import java.awt.Canvas;

final class NativeRenderer extends Rasterizer implements RenderDevice {
   /**
    * Each entry passes through toCharsPadded and then xorToString during class initialisation. The
    * constructor's Validator check reads index 2, and getDeviceInfo reads indices 0 and 1.
    */
   private static final String[] encryptedStrings = {
      xorToString(toCharsPadded("")), xorToString(toCharsPadded("")), xorToString(toCharsPadded(""))
   };
   /**
    * finalize calls NativeBridge.destroy only when this is non-zero.
    */
   long nativeid = 0L;
   /**
    * Created with 4 as its IntKeyMap argument; release clears it.
    */
   private IntKeyMap scratchPool = new IntKeyMap(4);
   /**
    * Set by setState and returned by getState; projectionMatrix is rebuilt from it on every
    * setState.
    */
   private Transform3 currentState;
   /**
    * Returned by getMatrixStack and nulled by release.
    */
   private Matrix4 matrixStack;
   private Matrix4 modelMatrix;
   private Matrix4 projectionMatrix;
   /**
    * Holds the product of projectionMatrix and modelMatrix, recomputed whenever either changes, so
    * the Java-side clip tests match what the native side was given.
    */
   private Matrix4 viewProjection;
   private Transform3 defaultState;
   /**
    * Screen mapping used by the projection methods: centre (offsetX, offsetY) and half extents.
    * setViewport(10, 0, 200, 100) gives halfWidth 100 and offsetX 110, so clipX/clipW of -1 lands
    * at x 10 and +1 at x 210.
    */
   private float offsetX;
   private float offsetY;
   private float halfWidth;
   private float halfHeight;
   /**
    * Pass chosen by setTarget; every resource created afterwards receives the pass that was
    * current at its creation.
    */
   private RenderPass activeTarget;
   /**
    * Every RenderPass made by createTarget is listed here, so applyState can reset them all and
    * release can dispose them all.
    */
   private LinkedRing passes = new LinkedRing();
   /**
    * Makes release idempotent; a second call does nothing.
    */
   private boolean disposed = false;
   /**
    * bufferSize and capacity are handed to each new RenderWorker; setCapacity sets both to the
    * same value.
    */
   private int bufferSize = 4096;
   private int capacity = 4096;
   /**
    * One worker per drawing thread; currentWorker matches entries by their thread field.
    */
   private RenderWorker[] workers;
   int workerCount;
   /**
    * floatBuffer aliases floatPool (20 floats). indexBuffer, bufferIndices and sharedAlias all
    * alias sharedInts, so fillBuffers and collectVertices overwrite each other's data.
    */
   private static float[] floatPool;
   private static int[] indexBuffer;
   private static int[] sharedInts;
   private static int[] bufferIndices;
   private static int[] offsetBuffer;
   private static int[] sharedIndices;
   private static short[] shortBuffer;
   private static float[] floatBuffer;
   private static byte[] byteBuffer;
   static int[] tmpArray;
   static int[] sharedAlias;
   /**
    * Set only after NativeInit.initialize succeeds in the constructor; release runs
    * NativeCleanup.cleanup only while it is true and then clears it.
    */
   private boolean nativeInitialized = false;

   private final native void W();

   /**
    * Receives a texture id, its pixels and the metadata fields exactly in the order IA unpacks
    * them; la takes the same fields without pixels.
    */
   private final native void na(
      short id,
      int[] pixels,
      short colour,
      int kind,
      byte byte3,
      byte byte2,
      int value0,
      boolean flag0,
      byte byte1,
      byte byte6,
      byte byte0,
      byte byte4,
      boolean flag4,
      boolean flag3,
      boolean flag7,
      boolean flag6,
      boolean flag5,
      byte byte5,
      boolean flag2,
      boolean flag1,
      int value1
   );

   /**
    * The capability queries that follow return constants, so callers branching on them take the
    * same path every time for this renderer.
    */
   @Override
   final boolean isSupported() {
      return true;
   }

   @Override
   final boolean isFullscreen() {
      return false;
   }

   @Override
   final boolean isPaused() {
      return false;
   }

   @Override
   final boolean isFinished() {
      return true;
   }

   @Override
   final boolean isEmpty() {
      return false;
   }

   @Override
   final boolean isEnabled() {
      return true;
   }

   @Override
   final boolean isValid() {
      return true;
   }

   @Override
   final boolean isLoaded() {
      return true;
   }

   @Override
   final void onEnd() {
   }

   @Override
   final CommandCallable createCommand(CommandSource source, int x, int y, int width, int height) {
      // The command is bound to whichever pass is active at this moment; a later setTarget does
      // not move it.
      return new CommandImpl(this, this.activeTarget, source, x, y, width, height);
   }

   @Override
   final void onResume() {
   }

   @Override
   final void onDetach() {
   }

   @Override
   final boolean isInitialized() {
      return true;
   }

   @Override
   final int combineFlags(int first, int second) {
      return first | second;
   }

   @Override
   final void onBounds(int x, int y, int width, int height) {
   }

   @Override
   final void onData(Object[] data) {
   }

   @Override
   final int getChannelCount() {
      return 4;
   }

   @Override
   final Object[] fetchData(int x1, int y1, int z1, int x2, int y2, int z2) {
      return null;
   }

   @Override
   final boolean supportsAlpha() {
      return false;
   }

   @Override
   final Renderable createIndexedDummy(int width, int height, int[] data, int[] mask) {
      return new NativeBuffer2(this, this.activeTarget, width, height, data, mask);
   }

   @Override
   final void dispatch(int type, int x, int y, int z, int width, int height, int colour) {
      // Routes the call to the worker owned by the calling thread. A thread without a worker gets
      // null from currentWorker, and the call then fails with NullPointerException.
      this.currentWorker().dispatch(this, type, x, y, z, width, height, colour);
   }

   /**
    * Linear scan over the first workerCount entries comparing each worker's thread with
    * Thread.currentThread(); returns null when none matches.
    */
   final RenderWorker currentWorker() {
      for (int index = 0; index < this.workerCount; index++) {
         if (this.workers[index].thread == Thread.currentThread()) {
            return this.workers[index];
         }
      }

      return null;
   }

   /**
    * Requests a collection and runs pending finalizers before the blocking bridge sync, so objects
    * already unreachable get their finalizers run before the native bridge is synced.
    */
   private final void collectGarbage() {
      System.gc();
      System.runFinalization();
      NativeBridge.sync(true);
   }

   @Override
   final void onAttach() {
   }

   @Override
   final native int XA();

   // Returns outcode bits for a segment that lies entirely outside one clip plane.
   @Override
   final int computeClipFlags(int x1, int y1, int z1, int x2, int y2, int z2) {
      // values is laid out column-major: clip row i is values[i], values[4+i], values[8+i] plus
      // translation values[12+i]. The flags are 1 left, 2 right, 4 below, 8 above, 16 near and 32
      // far. With w = 1 at both ends, clipX of -2 and -3 sets 1, while -2 and 0.5 sets nothing.
      int flags = 0;
      float clipZ1 = this.viewProjection.values[14] + this.viewProjection.values[2] * x1 + this.viewProjection.values[6] * y1 + this.viewProjection.values[10] * z1;
      float clipZ2 = this.viewProjection.values[14] + this.viewProjection.values[2] * x2 + this.viewProjection.values[6] * y2 + this.viewProjection.values[10] * z2;
      float clipW1 = this.viewProjection.values[15] + this.viewProjection.values[3] * x1 + this.viewProjection.values[7] * y1 + this.viewProjection.values[11] * z1;
      float clipW2 = this.viewProjection.values[15] + this.viewProjection.values[3] * x2 + this.viewProjection.values[7] * y2 + this.viewProjection.values[11] * z2;
      // The else-if means 16 and 32 are never set together, whereas the x pair and the y pair are
      // tested independently.
      if (clipZ1 < -clipW1 && clipZ2 < -clipW2) {
         flags |= 16;
      } else if (clipZ1 > clipW1 && clipZ2 > clipW2) {
         flags |= 32;
      }

      float clipX1 = this.viewProjection.values[12] + this.viewProjection.values[0] * x1 + this.viewProjection.values[4] * y1 + this.viewProjection.values[8] * z1;
      float clipX2 = this.viewProjection.values[12] + this.viewProjection.values[0] * x2 + this.viewProjection.values[4] * y2 + this.viewProjection.values[8] * z2;
      if (clipX1 < -clipW1 && clipX2 < -clipW2) {
         flags |= 1;
      }

      if (clipX1 > clipW1 && clipX2 > clipW2) {
         flags |= 2;
      }

      float clipY1 = this.viewProjection.values[13] + this.viewProjection.values[1] * x1 + this.viewProjection.values[5] * y1 + this.viewProjection.values[9] * z1;
      float clipY2 = this.viewProjection.values[13] + this.viewProjection.values[1] * x2 + this.viewProjection.values[5] * y2 + this.viewProjection.values[9] * z2;
      if (clipY1 < -clipW1 && clipY2 < -clipW2) {
         flags |= 4;
      }

      if (clipY1 > clipW1 && clipY2 > clipW2) {
         flags |= 8;
      }

      return flags;
   }

   @Override
   final int maskBits(int first, int second) {
      // Both inputs are cut to their low 20 bits. (a & b) ^ b keeps the bits of second that are
      // absent from first, so first 0b0110 and second 0b0011 give 0b0010 ^ 0b0011 = 0b0001.
      int maskedFirst = first & 1048575;
      int maskedSecond = second & 1048575;
      return maskedFirst & maskedSecond ^ maskedSecond;
   }

   @Override
   final void applyState(int state) {
      // The bridge is synced before the native state change, and after ca every registered pass is
      // reset.
      NativeBridge.sync(true);
      this.ca(state);

      for (RenderPass pass = (RenderPass)this.passes.first(); pass != null; pass = (RenderPass)this.passes.next()) {
         pass.reset();
      }
   }

   @Override
   final Batch createBatch(DrawParams params, boolean persistent) {
      // The pixel data starts at offset 0 with a scanline equal to width. Sampling is applied
      // after construction, and the persistent flag is not used.
      Batch batch = new NativeGraphics(this, params.type, params.format, params.data, 0, params.width, params.width, params.height);
      batch.setSampling(params.wrapU, params.wrapV, params.minFilter, params.magFilter);
      return batch;
   }

   @Override
   final void setState(Transform3 state) {
      // Order matters: projection is rebuilt from the new state and uploaded through BA before
      // viewProjection is recombined with the current model matrix.
      this.currentState = state;
      this.projectionMatrix.set(this.currentState);
      this.BA(this.projectionMatrix.values);
      this.viewProjection.multiply(this.projectionMatrix, this.modelMatrix);
   }

   private final void collectVertices(Object[] commands, boolean withFormat) {
      int vertex = 0;
      int offset = 0;
      int index = 0;
      int count = 0;
      int format = 0;
      // Walks the ParticleBase ring in commands[0] and fills parallel arrays: three ints per entry
      // into bufferIndices, one each into the others. bufferIndices holds 24573 ints, so at most
      // 8191 entries fit, which matches the other arrays' length. byteBuffer is written only when
      // withFormat is set.
      ParticleBase entry = (ParticleBase)((LinkedRing)commands[0]).first();

      while (entry != null) {
         bufferIndices[vertex++] = entry.x;
         bufferIndices[vertex++] = entry.y;
         bufferIndices[vertex++] = entry.z;
         offsetBuffer[offset++] = entry.colour;
         shortBuffer[count++] = (short)entry.texture;
         sharedIndices[index++] = entry.size;
         if (withFormat) {
            byteBuffer[format++] = entry.formatVersion;
         }

         entry = (ParticleBase)((LinkedRing)commands[0]).next();
      }
   }

   @Override
   final void onSpriteEvent(int x, int y, int width, int height, int colour, int mode, Renderable sprite, int spriteX, int spriteY, int maskX, int maskY, int flags) {
   }

   @Override
   final void setDirty(boolean dirty) {
   }

   private final void bindWorker(int index) {
      this.workers[index].bindToCurrentThread();
   }

   @Override
   final void flushCommands(Object[] commands) {
      // An empty ring skips the native draw entirely. Otherwise the ring's size is passed as the
      // vertex count for the freshly filled arrays.
      if (((LinkedRing)commands[0]).size() != 0) {
         this.collectVertices(commands, false);
         this.currentWorker()
            .drawVertices(this, bufferIndices, offsetBuffer, sharedIndices, shortBuffer, ((LinkedRing)commands[0]).size());
      }
   }

   @Override
   final void fillBuffers(int count, Object[][] lights) {
      // Each light fills five consecutive ints and one float at floatBuffer[i]. For count 2,
      // indexBuffer[0..9] and floatBuffer[0..1] are written. floatBuffer has 20 slots, so a count
      // above 20 throws ArrayIndexOutOfBoundsException.
      int index = 0;

      for (int i = 0; i < count; i++) {
         indexBuffer[index++] = LightRecord.getInt(lights[i], 3);
         indexBuffer[index++] = LightField1.getInt(119, lights[i]);
         indexBuffer[index++] = ByteArrayFactory.getInt(5830, lights[i]);
         indexBuffer[index++] = LightField3.getInt(1655568915, lights[i]);
         floatBuffer[i] = LightIntensity.getFloat(lights[i], -64);
         indexBuffer[index++] = ArrayFactory4.getInt(lights[i], (byte)33);
      }

      this.E(count, indexBuffer, floatBuffer);
   }

   @Override
   final Object[] interpolate(Object[] from, Object[] to, float amount, Object[] out) {
      // Always returns null; out is left untouched.
      return null;
   }

   @Override
   final void setCapacity(int size) {
      // Both sizes are stored before the worker check, so they change even when the exception is
      // thrown. Otherwise the worker array is rebuilt at the current count so the new workers use
      // the new sizes, and worker 0 is bound to the caller.
      this.bufferSize = this.capacity = size;
      if (this.workerCount > 1) {
         throw new IllegalStateException();
      } else {
         this.createWorkers(this.workerCount);
         this.bindWorker(0);
      }
   }

   @Override
   final ArrayPool createTarget(int id) {
      // Registering the pass in the ring is what makes applyState reset it and release dispose it.
      RenderPass pass = new RenderPass(this, id);
      this.passes.addLast(pass);
      return pass;
   }

   @Override
   final void onTransform(float x1, float y1, float z1, float x2, float y2, float z2) {
   }

   @Override
   final void release() {
      // Java references and passes are dropped before native teardown (X, then NativeCleanup if
      // initialised). Garbage collection runs before NativeBridge.shutdown, and disposed is set
      // last.
      if (!this.disposed) {
         this.workers = null;
         this.activeTarget = null;
         this.matrixStack = null;
         this.scratchPool.clear();
         RenderPass pass = (RenderPass)this.passes.first();

         while (pass != null) {
            pass.dispose();
            pass = (RenderPass)this.passes.next();
         }

         this.passes.clear();
         this.X();
         if (this.nativeInitialized) {
            NativeCleanup.cleanup(false, true, 0);
            this.nativeInitialized = false;
         }

         this.collectGarbage();
         NativeBridge.shutdown(103);
         this.disposed = true;
      }
   }

   @Override
   protected final synchronized void finalize() {
      // Runs cleanup(false) and then destroys the native peer only if one was recorded in
      // nativeid.
      this.cleanup(false);
      if (this.nativeid != 0L) {
         NativeBridge.destroy(this, (byte)114);
      }
   }

   private final native void q(Sampler sampler, int width, int height);

   private final native void fa(ArrayPool target);

   @Override
   final native void Z(int width, int height);

   private final native void pa(int x, int y, int width, int height);

   private final native void RA(int index, int x, int y, int z);

   private final native void B(int x, int y, int width, int height, int colour, int mode);

   private final native void k(int x, int y, int width, int height, int colour, int alpha, Renderable sprite, int u, int v);

   @Override
   final native void EA(int index, Renderable sprite, int x, int y);

   private final native void va(int index, int x, int y, int z);

   final native void n(CanvasContext canvas);

   @Override
   final boolean isRunning() {
      return true;
   }

   @Override
   final void drawSprite(int x, int y, int width, int height, int colour, int alpha, Renderable sprite, int u, int v) {
      this.k(x, y, width, height, colour, alpha, sprite, u, v);
   }

   @Override
   final void drawRect(int x, int y, int width, int height, int colour, int mode) {
      // Draws the outline as four one-pixel lines. For x 0, y 0, width 4, height 3: rows 0 and 2
      // span length 4, and the columns at x 0 and x 3 span rows 1–2, so the two bottom corners are
      // drawn twice.
      this.T(x, y, width, colour, mode);
      this.T(x, y + height - 1, width, colour, mode);
      this.HA(x, y + 1, height - 1, colour, mode);
      this.HA(x + width - 1, y + 1, height - 1, colour, mode);
   }

   @Override
   final void writeQuad(int x, int y, int width, int height, int colour, int mode) {
      this.B(x, y, width, height, colour, mode);
   }

   @Override
   final void setSize(int x1, int y1, float z1, int x2, int y2, float z2, int x3, int y3, float z3, int colour1, int colour2, int colour3, int mode) {
      // Always throws; this renderer does not accept this call.
      throw new IllegalStateException();
   }

   @Override
   final void setViewport(int x, int y, int width, int height) {
      // Stores the centre and half extents used by projectPoint, then hands the raw rectangle to
      // the native side.
      this.halfWidth = width / 2.0F;
      this.halfHeight = height / 2.0F;
      this.offsetX = x + this.halfWidth;
      this.offsetY = y + this.halfHeight;
      this.pa(x, y, width, height);
   }

   @Override
   final void setTarget(ArrayPool target) {
      // The cast requires a RenderPass, such as one from createTarget; any other ArrayPool throws
      // ClassCastException.
      this.activeTarget = (RenderPass)target;
      this.fa(target);
   }

   private final void createWorkers(int count) {
      // Replaces the whole array, so previously created workers are no longer reachable from this
      // renderer.
      this.workerCount = count;
      this.workers = new RenderWorker[this.workerCount];

      for (int index = 0; index < this.workerCount; index++) {
         this.workers[index] = new RenderWorker(this, this.bufferSize, this.capacity);
      }
   }

   @Override
   final void configure(int x1, int y1, int x2, int y2, int x3, int y3, int colour1, int colour2, int colour3) {
   }

   @Override
   final void projectPoint(float x, float y, float z, float[] out) {
      // A point outside any one of the six clip planes yields NaN for all three outputs. Inside,
      // screen x is offsetX + halfWidth·clipX/clipW, and depth comes from projectionMatrix alone,
      // not the combined matrix. With offsetX 110, halfWidth 100, clipX 0.5 and clipW 1, x is 160.
      float clipZ = this.viewProjection.values[14] + this.viewProjection.values[2] * x + this.viewProjection.values[6] * y + this.viewProjection.values[10] * z;
      float clipW = this.viewProjection.values[15] + this.viewProjection.values[3] * x + this.viewProjection.values[7] * y + this.viewProjection.values[11] * z;
      if (!(clipZ < -clipW) && !(clipZ > clipW)) {
         float clipX = this.viewProjection.values[12] + this.viewProjection.values[0] * x + this.viewProjection.values[4] * y + this.viewProjection.values[8] * z;
         if (!(clipX < -clipW) && !(clipX > clipW)) {
            float clipY = this.viewProjection.values[13] + this.viewProjection.values[1] * x + this.viewProjection.values[5] * y + this.viewProjection.values[9] * z;
            if (!(clipY < -clipW) && !(clipY > clipW)) {
               float depth = this.projectionMatrix.values[14]
                  + this.projectionMatrix.values[2] * x
                  + this.projectionMatrix.values[6] * y
                  + this.projectionMatrix.values[10] * z;
               out[0] = this.offsetX + this.halfWidth * clipX / clipW;
               out[1] = this.offsetY + this.halfHeight * clipY / clipW;
               out[2] = depth;
            } else {
               out[0] = out[1] = out[2] = Float.NaN;
            }
         } else {
            out[0] = out[1] = out[2] = Float.NaN;
         }
      } else {
         out[0] = out[1] = out[2] = Float.NaN;
      }
   }

   @Override
   final void projectPointFast(float x, float y, float z, float[] out) {
      // Same mapping as projectPoint without the clip tests, so clipW of zero gives infinite or
      // NaN coordinates instead of the NaN sentinel.
      float clipW = this.viewProjection.values[15] + this.viewProjection.values[3] * x + this.viewProjection.values[7] * y + this.viewProjection.values[11] * z;
      float clipX = this.viewProjection.values[12] + this.viewProjection.values[0] * x + this.viewProjection.values[4] * y + this.viewProjection.values[8] * z;
      float clipY = this.viewProjection.values[13] + this.viewProjection.values[1] * x + this.viewProjection.values[5] * y + this.viewProjection.values[9] * z;
      float depth = this.projectionMatrix.values[14] + this.projectionMatrix.values[2] * x + this.projectionMatrix.values[6] * y + this.projectionMatrix.values[10] * z;
      out[0] = this.offsetX + this.halfWidth * clipX / clipW;
      out[1] = this.offsetY + this.halfHeight * clipY / clipW;
      out[2] = depth;
   }

   @Override
   final Transform3 getState() {
      return this.currentState;
   }

   @Override
   final Matrix4 getMatrixStack() {
      return this.matrixStack;
   }

   @Override
   final Transform3 getDefaultState() {
      return this.defaultState;
   }

   @Override
   final boolean isBusy() {
      return false;
   }

   @Override
   final Object[] getDeviceInfo() {
      return DeviceInfo.create(0, encryptedStrings[1], 1, encryptedStrings[0], 0, new Object[4], 0L);
   }

   @Override
   final CanvasView createCanvasView(Canvas canvas, int width, int height) {
      return new CanvasContext(this, canvas, width, height);
   }

   @Override
   final RenderContext createContext() {
      return new RenderTarget(this);
   }

   @Override
   final Tickable createPainter(int width, int height) {
      return new NativeSurface(width, height);
   }

   @Override
   final Batch createIndexedBatch(int[] pixels, int offset, int scanline, int width, int height, boolean alpha) {
      return new NativeGraphics(this, pixels, offset, scanline, width, height, false);
   }

   @Override
   final MeshBufferBase createMeshBuffer(int width, int height, int[][] colours, int[][] masks, int x, int y, int mode) {
      return new NativeRenderer2(this, this.activeTarget, width, height, colours, masks, x, y, mode);
   }

   @Override
   final Matrix4 getModelMatrix() {
      return this.modelMatrix;
   }

   @Override
   final DrawCall createDrawCall(Object[] data, DrawParams[] params, boolean cached) {
      // Collects each param's size and notes whether any param carries data. Cached with data
      // gives NativePeer; cached without data gives NativeModel; uncached with data throws;
      // uncached without data gives NativeVertexBuffer.
      int[] widths = new int[params.length];
      int[] heights = new int[params.length];
      boolean hasData = false;

      for (int index = 0; index < params.length; index++) {
         widths[index] = params[index].width;
         heights[index] = params[index].height;
         if (params[index].data != null) {
            hasData = true;
         }
      }

      if (cached) {
         if (hasData) {
            return new NativePeer(this, this.activeTarget, data, params, null);
         } else {
            return new NativeModel(this, this.activeTarget, data, params, null);
         }
      } else if (hasData) {
         throw new IllegalArgumentException("");
      } else {
         return new NativeVertexBuffer(this, this.activeTarget, data, params, null);
      }
   }

   @Override
   final Batch createPrimitive(int width, int height, boolean opaque, boolean alpha) {
      // The opaque argument is not used; only alpha reaches NativeGraphics.
      return new NativeGraphics(this, width, height, alpha);
   }

   @Override
   final Batch createIndexed(int x, int y, int width, int height, boolean flipped) {
      // The flipped flag is passed inverted.
      return new NativeGraphics(this, x, y, width, height, !flipped);
   }

   public NativeRenderer(Canvas canvas, Sampler sampler, int width, int height) {
      super(sampler);

      // Any failure in this sequence, including the Validator check, runs cleanup(false) and
      // rethrows as a RuntimeException without the original cause.
      try {
         if (!Validator.check(encryptedStrings[2], -31262)) {
            throw new RuntimeException("");
         }

         NativeBridge.init(0);
         // Native-side setup with the sampler happens before the matrices exist, so nothing here
         // may project points until setState and setModelMatrix have run below.
         this.q(this.sampler, 0, 0);
         NativeInit.initialize(false, false, true);
         this.nativeInitialized = true;
         this.matrixStack = new Matrix4();
         new Vec3();
         this.defaultState = new Transform3();
         new Quaternion();
         this.projectionMatrix = new Matrix4();
         this.modelMatrix = new Matrix4();
         this.viewProjection = new Matrix4();
         this.setState(new Transform3());
         this.setModelMatrix(new Matrix4());
         // A single worker is created and bound to the constructing thread, so only that thread
         // can dispatch until more workers are bound.
         this.createWorkers(1);
         this.bindWorker(0);
         // With a null canvas the renderer is built without attaching or selecting any canvas.
         if (canvas != null) {
            this.attachCanvas(-120, width, height, canvas);
            this.selectCanvas(canvas, false);
         }
      } catch (Throwable e) {
         this.cleanup(false);
         throw new RuntimeException();
      }
   }

   private final Object createHelper() {
      return new NativeSurface2(this);
   }

   @Override
   final native void T(int x, int y, int length, int colour, int mode);

   @Override
   final native void j(int mode);

   @Override
   final native void r(int x1, int y1, int x2, int y2, int colour, int mode);

   @Override
   final native void HA(int x, int y, int length, int colour, int mode);

   @Override
   final native void c(boolean enabled);

   @Override
   final native void p(int x, int y, int colour);

   @Override
   final native void V(int x, int y, int width, int height);

   @Override
   final native void TA(int[] data);

   @Override
   final native void JA(int x, int y, int width, int height);

   @Override
   final native void oa(int x, int y, int width, int height, int colour, int mode, byte[] mask, int maskX, int maskY);

   final native void da(long source, long target);

   @Override
   final native void FA(int type, float x, float y, float z, float w, float scale);

   private final native void X();

   @Override
   final native void ka(float value);

   @Override
   final native void S(int x, int y, int width, int height, int colour);

   @Override
   final native int[] Y(int x, int y, int width, int height);

   private final native void ca(int state);

   private final native void BA(float[] matrix);

   private final native void la(
      short id, short colour, int kind, byte byte3, byte byte2, int value0, boolean flag0, byte byte1, byte byte6, byte byte0, byte byte4, boolean flag4, boolean flag3, boolean flag7, boolean flag6, boolean flag5, byte byte5, boolean flag2, boolean flag1, int value1
   );

   @Override
   final native void UA(float x, float y);

   @Override
   public final native void o(boolean enabled);

   private final native void E(int count, int[] data, float[] values);

   private final native void AA(float[] matrix);

   @Override
   final native void ra();

   @Override
   final native void a();

   @Override
   final void updateViewport() {
      // Maps to the whole surface: the centre is placed at half the width and height with zero
      // offsets, then the native side is told through W.
      this.halfWidth = this.getSurface((byte)109).getWidth() / 2.0F;
      this.halfHeight = this.getSurface((byte)100).getHeight() / 2.0F;
      this.offsetX = 0.0F;
      this.offsetY = 0.0F;
      this.W();
   }

   static {
      // Math.max picks 24573 for the shared int array, three times the 8191 used by the per-vertex
      // arrays, because collectVertices stores three coordinates per entry.
      sharedInts = new int[Math.max(Math.max(104, 20), 24573)];
      offsetBuffer = new int[8191];
      sharedIndices = new int[8191];
      shortBuffer = new short[8191];
      sharedAlias = sharedInts;
      tmpArray = new int[6];
      byteBuffer = new byte[8191];
      indexBuffer = sharedInts;
      bufferIndices = sharedInts;
      floatPool = new float[20];
      floatBuffer = floatPool;
   }

   @Override
   final void setHidden(boolean hidden) {
   }

   @Override
   final void setModelMatrix(Matrix4 matrix) {
      // Stores the caller's matrix reference and uploads its values through AA. Later changes to
      // that object reach viewProjection and the native side only on the next setModelMatrix or
      // setState.
      this.modelMatrix = matrix;
      this.AA(this.modelMatrix.values);
      this.viewProjection.multiply(this.projectionMatrix, this.modelMatrix);
   }

   @Override
   final void applyFillCommand(int index, Object[] command) {
      // Reads slots 6, 4 and 3 of the int array in command[0], scales each by its fixed multiplier
      // and passes the results to RA; applyDrawCommand does the same for va.
      this.RA(
         index,
         ((int[])command[0])[6] * 1789926487,
         ((int[])command[0])[4] * 946696475,
         ((int[])command[0])[3] * -735598129
      );
   }

   @Override
   final void applyDrawCommand(int index, Object[] command) {
      this.va(
         index,
         ((int[])command[0])[6] * 1789926487,
         ((int[])command[0])[4] * 946696475,
         ((int[])command[0])[3] * -735598129
      );
   }

   @Override
   final void applyItem(int x, int y) throws RenderException {
      // Needs an active CanvasContext, otherwise it throws IllegalStateException. After showing at
      // (x, y), the sampler is refreshed when present.
      CanvasContext context = (CanvasContext)this.getActiveCanvas(-127);
      if (context == null) {
         throw new IllegalStateException();
      } else {
         context.showAt(x, y);
         if (this.sampler != null) {
            this.sampler.refresh(15945);
         }
      }
   }

   /**
    * Holds the sampler's lock for the whole load. The metadata layout is boolean[] at 0, int[] at
    * 1, short[] at 2 and byte[] at 3. A kind of 2 switches to loadPixelsForKind. It returns false
    * without calling na if the id is unavailable or has no metadata.
    */
   private final boolean IA(short id) {
      synchronized (this.sampler) {
         if (!this.sampler.isAvailable(id, 103)) {
            return false;
         }

         Object[] metadata = this.sampler.getMetadata(id, (byte)-84);
         if (metadata == null) {
            return false;
         }

         int[] pixels;
         if (((int[])metadata[1])[2] * -1830082377 != 2) {
            pixels = this.sampler.loadPixels(128, (byte)46, 0.7F, id, true, 128);
         } else {
            pixels = this.sampler.loadPixelsForKind(true, (byte)-88, 128, id, 128, 0.7F);
         }

         this.na(
            id,
            pixels,
            ((short[])metadata[2])[0],
            ((int[])metadata[1])[2] * -1830082377,
            ((byte[])metadata[3])[3],
            ((byte[])metadata[3])[2],
            ((int[])metadata[1])[0] * -1892668119,
            ((boolean[])metadata[0])[0],
            ((byte[])metadata[3])[1],
            ((byte[])metadata[3])[6],
            ((byte[])metadata[3])[0],
            ((byte[])metadata[3])[4],
            ((boolean[])metadata[0])[4],
            ((boolean[])metadata[0])[3],
            ((boolean[])metadata[0])[7],
            ((boolean[])metadata[0])[6],
            ((boolean[])metadata[0])[5],
            ((byte[])metadata[3])[5],
            ((boolean[])metadata[0])[2],
            ((boolean[])metadata[0])[1],
            ((int[])metadata[1])[1] * 1278802259
         );
         return true;
      }
   }

   private final boolean sa(short id) {
      synchronized (this) {
         // Locks on this renderer rather than on the sampler, and sends only the metadata fields
         // through la, with no pixel load.
         Object[] metadata = this.sampler.getMetadata(id, (byte)-59);
         if (metadata == null) {
            return false;
         }

         this.la(
            id,
            ((short[])metadata[2])[0],
            ((int[])metadata[1])[2] * -1830082377,
            ((byte[])metadata[3])[3],
            ((byte[])metadata[3])[2],
            ((int[])metadata[1])[0] * -1892668119,
            ((boolean[])metadata[0])[0],
            ((byte[])metadata[3])[1],
            ((byte[])metadata[3])[6],
            ((byte[])metadata[3])[0],
            ((byte[])metadata[3])[4],
            ((boolean[])metadata[0])[4],
            ((boolean[])metadata[0])[3],
            ((boolean[])metadata[0])[7],
            ((boolean[])metadata[0])[6],
            ((boolean[])metadata[0])[5],
            ((byte[])metadata[3])[5],
            ((boolean[])metadata[0])[2],
            ((boolean[])metadata[0])[1],
            ((int[])metadata[1])[1] * 1278802259
         );
         return true;
      }
   }

   // Strings are stored XOR-masked and decoded when the class loads.
   private static char[] toCharsPadded(String value) {
      // Only one-character arrays get an extra XOR with 0x74; other lengths pass through
      // unchanged.
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x74;
      }

      return chars;
   }

   private static String xorToString(char[] chars) {
      // The key cycles through five values by index mod 5; index 7 gives 7 % 5 = 2 and key 65. The
      // result is interned.
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
            case 0:
               key = 124;
               break;
            case 1:
               key = 83;
               break;
            case 2:
               key = 65;
               break;
            case 3:
               key = 125;
               break;
            default:
               key = 116;
               break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars).intern();
   }
}
