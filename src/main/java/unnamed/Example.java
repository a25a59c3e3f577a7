/*
 * Runs each part of the program once on inputs it builds itself, mostly Object[] records and int
 * field arrays laid out the way their readers index them, and prints one line per result. Sections
 * run in main's order and share static state such as ClientContext.instance,
 * EffectDefinitions.definitions, Config.storedValue, EntryGroups.groups and the BitStream cursor.
 * Each section sets what it reads just before use. enc, floor, overlay and area build the world
 * map's records, and countNonZero measures how many pixels or samples were written.
 */
package unnamed;

import java.applet.Applet;
import java.awt.GraphicsEnvironment;
import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import netscape.javascript.JSObject;

// Starts one small use of each part that is in the build and prints what came out.
public final class Example {

	// ObjectCache's caller hands in its keys.
	static final class NameKey implements Expirable {
		final String name;

		NameKey(String name) {
			this.name = name;
		}

		@Override
		public long hash() {
			// Hash and equality both come from name alone, so a new NameKey of the same string
			// finds the entry that another one stored.
			return Diagnostics.hashString(0, name);
		}

		@Override
		public boolean isSameKey(Expirable other) {
			// instanceof is false for null, so a null key never matches.
			return other instanceof NameKey && ((NameKey) other).name.equals(name);
		}
	}

	/**
	 * Sections run in this fixed order, and the first exception ends the whole run, since main
	 * declares throws Exception.
	 */
	public static void main(String[] args) throws Exception {
		collections();
		geometryAndFilters();
		hostServices();
		pageScript();
		bytesAndAudio();
		rasterizer();
		sprites();
		particles();
		polygonAndNativeRenderer();
		scriptVm();
		glAndDirect3D();
		worldMap();
		modelsAndSettings();
		terrain();
	}

	static void collections() {
		DoublyLinkedList list = new DoublyLinkedList();
		for (int i = 1; i <= 3; i++) {
			// Appends nodes holding 10, 20 and 30.
			list.addLast(new IntNode(i * 10));
		}
		StringBuilder walked = new StringBuilder();
		for (LinkedNode node = list.first(); node != null; node = list.next()) {
			walked.append(' ').append(((IntNode) node).value);
		}
		System.out.println("list:" + walked + " (size " + list.size() + ")");

		IntKeyMap map = new IntKeyMap(8);
		// The key is passed separately from the node; get(15L) then finds the second node by that
		// key.
		map.put(new TextNode("seven"), 7L);
		map.put(new TextNode("fifteen"), 15L);
		System.out.println("map: 15 -> " + ((TextNode) map.get(15L)).text + ", " + map.size() + " nodes");

		IntHashMap positions = new IntHashMap(new int[] { 40, 7, 1234 });
		// 5 is not among the keys, so its find shows the absent case next to the position of 1234.
		System.out.println("key set: 1234 at " + positions.find(1234) + ", 5 at " + positions.find(5));

		// Capacity 2 against three puts with keys 1, 2 and 3; the print reports whether key 1 and
		// key 3 are still held.
		LruCache recent = new LruCache(2);
		recent.put(new ListNode(), 1L);
		recent.put(new ListNode(), 2L);
		recent.put(new ListNode(), 3L);
		System.out.println("lru: key 1 " + (recent.get(1L) == null ? "evicted" : "kept") + ", key 3 " + (recent.get(3L) == null ? "evicted" : "kept"));

		LruCache2 values = new LruCache2(4);
		values.put("sprite", 1L);
		// expire runs before countStrong and get, so the print shows the value's state after
		// expiry and again after it is asked for.
		values.expire(-1);
		System.out.println("cache: idle value held softly " + (values.countStrong() == 0) + ", back on use: " + values.get(1L));

		ObjectCache named = new ObjectCache(4);
		// ObjectCache takes the value first and the key second.
		named.put("font", new NameKey("f"));
		System.out.println("object cache: " + named.get(new NameKey("f")));
	}

	static void geometryAndFilters() {
		Transform3 turn = new Transform3();
		// A quarter turn about (0, 0, 1), then a move of 5 along x. back is its inverse, so the
		// point should return to 1, 0, 0; Math.round hides the float residue.
		turn.setRotation(0.0F, 0.0F, 1.0F, (float) (Math.PI / 2));
		turn.translate(5.0F, 0.0F, 0.0F);
		Transform3 back = new Transform3();
		back.setInverse(turn);
		float[] p = new float[3];
		turn.transformPoint(1.0F, 0.0F, 0.0F, p);
		back.transformPoint(p[0], p[1], p[2], p);
		Matrix4 matrix = new Matrix4();
		matrix.set(turn);
		Vector4f corner = new Vector4f(1.0F, 1.0F, 0.0F, 1.0F);
		corner.transform(matrix);
		System.out.println("transform: (1,0,0) there and back -> " + Math.round(p[0]) + "," + Math.round(p[1]) + "; (1,1,0,1) -> " + corner);

		SceneNode parent = new SceneNode(), child = new SceneNode();
		parent.attach(child);
		parent.setTranslation(10.0F, 0.0F, 0.0F);
		// Both translations are set before the child's render state is read.
		child.setTranslation(0.0F, 2.0F, 0.0F);
		float[] at = child.getRenderState().getTranslation(new float[3]);
		System.out.println("node: child at " + at[0] + "," + at[1] + "," + at[2]);

		int[] texture = new int[16];
		// One opaque grey texel at index 5, which is row 1, column 1 of the 4 × 4 texture; the
		// blur spreads it before the scroll by 1, 1.
		texture[5] = 0xff909090;
		BoxBlurFilter blur = new BoxBlurFilter(4, 4, texture, true);
		blur.shiftPixels(1, 1);
		System.out.println("blur: pixel 0 after blur and scroll " + Integer.toHexString(blur.getPixels()[0]));

		int[] depth = new int[64];
		// Every cell of the 8 × 8 buffer starts at Integer.MAX_VALUE, the largest int, before mode
		// 1 traces the first triangle into it.
		java.util.Arrays.fill(depth, Integer.MAX_VALUE);
		VisibilityChecker occlusion = new VisibilityChecker(new DepthBuffer(depth, 8, 8));
		occlusion.mode = 1;
		occlusion.traceVisibility(0, 0, 7, 0, 7, 0, 10, 10, 10);
		occlusion.mode = 2;
		// Mode 2 then asks about the same triangle shape at depths 400 and 1, one on each side of
		// the depth 10 traced first.
		System.out.println("occlusion: far triangle hidden " + occlusion.traceVisibility(1, 1, 3, 1, 3, 1, 400, 400, 400) + ", near one hidden " + occlusion.traceVisibility(1, 1, 3, 1, 3, 1, 1, 1, 1));

		// The font is set before measuring, because getStringWidth is given no font.
		TextMeasurer.defaultFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 12);
		System.out.println("text: \"Hello\" is " + TextMeasurer.getStringWidth(-99, 5, "Hello") + " px wide");
	}

	// Serves a socket and a file: URL stream on the worker's thread.
	static void hostServices() throws Exception {
		File file = File.createTempFile("request", ".txt");
		// The temporary file is removed when the JVM exits.
		file.deleteOnExit();
		Files.writeString(file.toPath(), "hello");
		// Port 0 takes any free port, with a backlog of 1, bound to loopback only;
		// try-with-resources closes the server afterwards.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			RequestWorker worker = new RequestWorker(0, "", true);
			// Request kind 1 takes a host and port, kind 4 a URL; both go to the same worker.
			HostRequest socket = worker.enqueue(1, "127.0.0.1", server.getLocalPort(), 0);
			HostRequest stream = worker.enqueue(4, file.toURI().toURL(), 0, 0);
			// Both requests are awaited before their results are read.
			socket.await();
			stream.await();
			((Socket) socket.result).close();
			DataInputStream in = (DataInputStream) stream.result;
			System.out.println("host requests: socket connected " + (socket.state == 1) + ", file reads \"" + new String(in.readAllBytes()) + "\"");
			in.close();
		}
	}

	// Flushes the pending page call: the page's window (a stand-in) gets it.
	static void pageScript() {
		// An Applet cannot be made without a display, so a headless run prints a note and skips
		// this section.
		if (GraphicsEnvironment.isHeadless()) {
			System.out.println("page script: an applet needs a display (run under xvfb-run)");
			return;
		}
		ClientContext.instance = new Applet();
		TaskDispatcher.flushPending((byte) 2, null);
		System.out.println("page script: the window got " + JSObject.calls.size() + " call");
	}

	// SchedulerQueue's caller hands in its streams: this one plays an 8-bit sample once.
	static final class SamplePlayer extends Renderer {
		/**
		 * Signed 8-bit samples, each played once, starting from position.
		 */
		final byte[] samples;

		SamplePlayer(byte[] samples) {
			this.samples = samples;
		}

		@Override
		Renderer firstChild() {
			return null;
		}

		@Override
		Renderer nextChild() {
			return null;
		}

		@Override
		int getChannelCount() {
			return 1;
		}

		@Override
		void skipSamples(int count) {
			// Skipping only moves position and writes nothing.
			position += count;
		}

		@Override
		void renderSamples(int[] buffer, int offset, int length) {
			// Stops at the end of samples, so later calls add nothing. << 8 lifts each 8-bit
			// sample to 16-bit scale, and += mixes it into what the buffer already holds.
			for (int i = offset; i < offset + length && position < samples.length; i++) {
				buffer[i] += samples[position++] << 8;
			}
		}
	}

	static void bytesAndAudio() {
		java.util.HexFormat hex = java.util.HexFormat.of();
		// "a song, a sound, a song, a sound" as `bzip2 -1` packs it
		byte[] packed = hex.parseHex("425a683131415926535964462573000005118040042481"
				+ "8a00200031064c40550991a4c51cb4dc61af34b29f177245385090ac462573");
		byte[] text = new byte[64];
		// The return value is the count of bytes written into text, and it bounds the String made
		// from them.
		int length = Bzip2BlockDecoder.decompress(text, text.length, packed, 0, 4);
		System.out.println("bzip2: " + length + " bytes: " + new String(text, 0, length));

		Object[] chunk = StreamWrapper.wrap(new byte[16], new Object[3], (byte) -56);
		IntWriter.writeInt(0x4d54726b, 0, chunk);
		((int[]) chunk[0])[0] += 4 * -1341343837;
		IntWriter.writeInt(0x00ff2f00, 0, chunk);
		ChunkWriter.writeLength(chunk, false, 4);
		((int[]) chunk[0])[0] += 2 * -1341343837;
		ShortWriter.writeShort(0x6869, chunk, (byte) 0);
		ByteWriter.writeBytePair(chunk, -2, 2);
		System.out.println("buffer: " + hex.formatHex((byte[]) chunk[2]));

		// One tone: a sine rising from 440 to 880 Hz as it fades out, 250 ms long after 50 ms of silence.
		byte[] tone = hex.parseHex("02000001b8000003700200000000ffffffff000000000000000000020000ffffffff"
				+ "000000000064400000000000fa00320000000000000000000000000000");
		// The archive is given as groups of files, and the tone is group 0, file 0.
		SoundEffect effect = SoundEffect.load(new Object[] { new Object[] { tone } }, 0, 0);
		// Each unit that trimSilence returns is printed as 20 ms.
		int trimmed = effect.trimSilence() * 20;
		AudioResampler sample = effect.toSample();
		int peak = 0;
		for (byte b : sample.samples) {
			// peak ends as the largest absolute sample value.
			peak = Math.max(peak, Math.abs(b));
		}
		System.out.println("sound effect: " + sample.samples.length + " samples at " + sample.sampleRate + " Hz, peak " + peak
				+ ", " + trimmed + " ms of silence trimmed");
		// Keeps the array from before resampling for the mixer below; the print after resampling
		// reads sample.samples again.
		byte[] original = sample.samples;
		sample.resample(RateScaler.create(22050, 44100));
		System.out.println("resampled: " + sample.samples.length + " samples at " + sample.sampleRate + " Hz");

		// A packed song: program 5 plays key 60 on channel 0, then key 38 sounds on the drum channel 9.
		byte[] song = hex.parseHex("06009007000000003cea640005010060");
		NoteSequencer sequencer = NoteSequencer.create(new Object[] { new Object[] { song } }, 0, 0);
		try {
			// The sequencer's bytes are checked by parsing them as a standard MIDI file; a failure
			// is printed, not thrown.
			javax.sound.midi.Sequence midi = javax.sound.midi.MidiSystem.getSequence(new java.io.ByteArrayInputStream(sequencer.data));
			System.out.println("midi: " + sequencer.data.length + " bytes, " + midi.getTracks().length + " track of "
					+ midi.getTracks()[0].size() + " events, " + midi.getResolution() + " ticks a beat");
		} catch (Exception e) {
			System.out.println("midi: unreadable, " + e);
		}
		// prepare runs before the table lookups for programs 5 and 128.
		sequencer.prepare();
		System.out.println("notes: program 5 key 60 " + ((ByteNode) sequencer.table.get(5)).samples[60]
				+ ", drum program 128 key 38 " + ((ByteNode) sequencer.table.get(128)).samples[38]);

		SchedulerQueue mixer = new SchedulerQueue();
		SamplePlayer player = new SamplePlayer(original);
		mixer.addChild(player);
		// The task is scheduled 1000 samples into the render.
		mixer.schedule(new AbstractTask() {
			@Override
			int execute(SchedulerQueue queue) {
				player.rendering = false; // stops the sound 1000 samples in
				return -1;
			}

			@Override
			void cancel() {
			}
		}, 1000);
		int[] mix = new int[2048];
		mixer.render(mix, 0, mix.length);
		// Counts the samples the player wrote; zeros are silence.
		int sounding = countNonZero(mix);
		System.out.println("mixer: " + sounding + " of " + mix.length + " samples sound, the task stopped the rest");

		// Two codebooks, a residue header, a mapping header and one residue vector, bit-packed as Vorbis does.
		BitStream.setData(hex.parseHex("42435601000200000000424356020004000003030000021c0000022c600000000000"
				+ "0200c0000040000011000030100003040005060d"), 0);
		// Array initialisers run left to right, so the first Codebook reads the first header from
		// the shared BitStream cursor and the second reads the next one. The residue and mapping
		// headers are read after them, in the order the bytes hold them.
		BitStream.codebooks = new Codebook[] { new Codebook(), new Codebook() };
		VorbisResidue residue = new VorbisResidue();
		ToneEnvelope mapping = new ToneEnvelope();
		float[] vector = new float[8];
		// Decodes into all 8 floats of vector.
		residue.decodeInto(vector, vector.length, false);
		System.out.println("vorbis: residue " + java.util.Arrays.toString(vector) + ", mapping of " + mapping.submapCount
				+ " submaps, residues " + java.util.Arrays.toString(mapping.submapResidues));
	}

	static void rasterizer() {
		SoftwareRenderer screen = new SoftwareRenderer(32, 32, 128);
		Object[] attributes = new Object[27];
		attributes[26] = new boolean[] { true };
		// Slot 26 holds a one-flag boolean array set to true; the other 26 slots stay null.
		TriangleRasterizer rasterizer = screen.newRasterizer(attributes);
		// rows first, then columns, depths and the vertex colours
		rasterizer.drawTriangle(4, 28, 28, 4, 4, 28, 1, 1, 1, 0xff0000, 0x00ff00, 0x0000ff);
		// A pixel counts as filled when it is non-zero, so black pixels drawn would not count.
		int filled = countNonZero(screen.pixels);
		// 5 × 32 + 4 is row 5, column 4 of the 32-wide screen, and & 0xffffff drops alpha.
		System.out.println("triangle: " + filled + " of " + screen.pixels.length + " pixels filled, top corner " + Integer.toHexString(screen.pixels[5 * 32 + 4] & 0xffffff));
	}

	static void sprites() {
		SoftwareRenderer screen = new SoftwareRenderer(32, 32, 128);
		int[] image = new int[4 * 4];
		java.util.Arrays.fill(image, 0xff00ff00);
		// Texel 0 differs from the rest; a padding of 1 puts it at screen 1, 1.
		image[0] = 0xffff0000;
		ArgbSprite sprite = new ArgbSprite(screen.record, image, 4, 4);
		sprite.setPadding(1, 1, 1, 1);
		// plain texels (mode 1) blended by their alpha (sub-mode 1); the outer size is 6 by 6
		sprite.draw(0, 0, 1, 0, 1);
		sprite.drawTiled(8, 0, 15, 6, 1, 0, 1);
		sprite.drawParallelogram(4, 8, 16, 8, 10, 20, 1, 0, 1, 0);
		// through a mask whose rows show columns 1 to 3 of its own
		int[] starts = new int[12];
		int[] lengths = new int[12];
		java.util.Arrays.fill(starts, 1);
		java.util.Arrays.fill(lengths, 3);
		sprite.drawParallelogramMasked(20, 20, 32, 20, 20, 32, 0, new SpriteMask(starts, lengths), 20, 20);
		int[] counts = new int[4];
		// Sorts pixels into buckets by row i / 32 and column i % 32. Rows 0 to 6, columns 0 to 7
		// belong to the padded draw, rows 0 to 6 further right to the tiled one, rows 7 to 19 to
		// the parallelogram, and rows 20 onward to the mask. Pixel 33 is row 1, column 1.
		for (int i = 0; i < screen.pixels.length; i++)
			if (screen.pixels[i] != 0)
				counts[i / 32 < 7 ? (i % 32 < 8 ? 0 : 1) : i / 32 < 20 ? 2 : 3]++;
		System.out.println("sprite: padded " + counts[0] + " pixels (red at 1,1: " + Integer.toHexString(screen.pixels[33]) + "), tiled "
				+ counts[1] + ", on a parallelogram " + counts[2] + ", through a mask " + counts[3]);
	}

	static void particles() {
		// emitter definition 0: one particle per 20 ticks rising from the emitter, living 1000 ticks
		int[] fields = new int[41];
		fields[21] = -1 * 787376553; // no alternative definition
		fields[0] = 50;
		fields[1] = 1000;
		fields[9] = -1024;
		fields[14] = 1 << 20;
		fields[16] = 0xffff8000;
		// Replaces the static definition table with one holding only definition 0.
		EffectDefinitions.definitions = new Object[][] { { null, fields, new boolean[7], null, null, null } };
		// the sprite carrying it, at x 1000, y -200, z 1000 in a 4 by 4 tile scene with flat ground
		int[] transform = new int[12];
		transform[2] = 1000 * 2145208375;
		transform[1] = -200 * 605103413;
		transform[3] = 1000 * -829648705;
		Object[][] sprites = { { new int[9], new Object[] { transform }, new byte[] { 5 } } };
		// The scene record: [0] its size fields, [17] its height layers and [25] one plane of 4 ×
		// 4 tile slots; the rest stay null.
		Object[] scene = new Object[26];
		int[] size = new int[15];
		size[2] = 4 * -877023793;
		size[14] = 4 * -663235889;
		size[6] = 1 * -382336425;
		scene[0] = size;
		// Every height is 0, so the ground is flat.
		scene[17] = new HeightLayer[] { new HeightLayer(new int[4][4]) };
		scene[25] = new Object[1][4][4][];

		Rasterizer renderer = new SoftwareRenderer(8, 8, 128);
		SpriteLayer layer = SpriteLayer.obtain(0, true);
		int drawn = 0;
		// Five steps at times 20 to 100, each updating, advancing and rendering the layer in that
		// order.
		for (int time = 20; time <= 100; time += 20) {
			layer.update(renderer, time, sprites, null, false);
			layer.advance(renderer, time);
			layer.render(scene, renderer);
			// drawn is overwritten every step, so it holds the last step's count.
			drawn = ((LinkedRing) layer.getData()[0]).size();
		}
		int live = ((LinkedRing) layer.collectNodes()[0]).size();
		Particle first = (Particle) ((LinkedRing) layer.getData()[0]).first();
		// y is shifted right 12, the scale at which the GL section stores particle z.
		System.out.println("particles: " + live + " live after 5 ticks, " + drawn + " drawn, the oldest at y " + (first.y >> 12));
		// The layer is disposed only once the counts have been read.
		layer.dispose();
	}

	static void polygonAndNativeRenderer() {
		SoftwareRenderer screen = new SoftwareRenderer(16, 16, 128);
		// a diamond, its vertices as x, y pairs, then a square cut to a band of columns on each row
		PolygonFiller.draw(screen, new int[] { 8, 0, 16, 8, 8, 16, 0, 8 }, 0xffffff);
		// Counted before the screen is replaced.
		int diamond = countNonZero(screen.pixels);
		int[] offsets = new int[16];
		int[] widths = new int[16];
		java.util.Arrays.fill(offsets, 4);
		java.util.Arrays.fill(widths, 8);
		// A fresh screen keeps the diamond out of the band's count.
		screen = new SoftwareRenderer(16, 16, 128);
		PolygonFiller.drawClipped(screen, new int[] { 0, 0, 16, 0, 16, 16, 0, 16 }, 0xffffff, offsets, widths);
		int band = countNonZero(screen.pixels);
		System.out.println("polygon: diamond " + diamond + " pixels, clipped square " + band + " pixels");
		// the native renderer's library cannot load here: its start stops where the library is first needed
		try {
			// Throwable, not Exception, so the link errors of a missing native library are caught
			// too.
			new NativeRenderer(null, null, 640, 480);
		} catch (Throwable e) {
			System.out.println("native renderer: not started (" + e + ")");
		}
	}

	// Runs a stack opcode and a definition's handler on a VM state built the way the helpers read it:
	// [0] int fields ([5] the stack pointer, stored ×-724408605), [6] the int stack.
	static void scriptVm() {
		// Seven slots with only [0] and [6] set; the int fields start at 0, so the stack starts
		// empty.
		Object[] state = { new int[8], null, null, null, null, null, new int[8] };
		// Stored with Config's multiplier, so reading it gives 42 back.
		Config.storedValue = 42 * -635387517;
		SafeCall.guardedStore(state, (byte) 100);
		int[] stack = (int[]) state[6];
		System.out.println("script VM: the stored value pushed " + stack[0] + ", stack depth " + ((int[]) state[0])[5] * 618139339);

		// Definition 0x10002 (group 1, slot 2) has a handler: a script call with the arguments 11 and 22.
		EntryGroups.groups[1] = new Object[] { null, null, new Object[] { new int[1], new Object[] { "script", 11, 22 } } };
		// 1 << 16 | 2 is 65538, which is group 1, slot 2, as EntryLoader splits an id into id >>
		// 16 and id & 0xffff.
		stack[0] = 1 << 16 | 2;
		// Opcode 17 runs with that id in stack slot 0.
		Vm.execute(state, 17);
		int[] locals = (int[]) FramePool.frames[0][5];
		System.out.println("script VM: definition 0x10002's handler ran in a frame with locals " + locals[0] + ", " + locals[1] + "; stack depth " + ((int[]) state[0])[5] * 618139339);
	}

	// The drivers are stand-ins (stubs/): they keep what they are given and answer from it.
	static void glAndDirect3D() throws Exception {
		jaggl.OpenGL gl = new jaggl.OpenGL("Example Vendor", "Example GL", "2.1", "GL_ARB_multitexture", 4, 4);
		gl.values.put(34018, new float[] { 4 });
		gl.values.put(34929, new float[] { 8 });
		gl.values.put(34930, new float[] { 8 });
		gl.values.put(2834, new float[] { 1, 8 });
		// The capability record: [1] int fields, [13] the driver object, [23] floats and [50]
		// flags; the probe fills the other slots it reports, such as [24].
		Object[] caps = new Object[51];
		caps[1] = new int[36];
		caps[13] = gl;
		caps[23] = new float[12];
		caps[50] = new boolean[30];
		int flags = GlCapabilities.queryCapabilities(caps, (byte) 63);
		System.out.println("gl probe: " + caps[24] + " version " + -1333033919 * ((int[]) caps[1])[31] + ", flags " + Integer.toHexString(flags)
				+ ", lines up to " + ((float[]) caps[23])[3]);

		// Each pixel carries its own index with full alpha, so the read-back shows which source
		// pixel lands where, and pixel 0 is still non-zero.
		for (int i = 0; i < gl.pixels.length; i++)
			gl.pixels[i] = 0xff000000 | i;
		SoftwareRenderer screen = new SoftwareRenderer(4, 4, 1);
		java.awt.Canvas canvas = new java.awt.Canvas();
		screen.attachCanvas(0, 4, 4, canvas);
		// The canvas is attached and selected before the read-back.
		screen.selectCanvas(canvas, false);
		// 93 slots, with only [0] (int fields) and [44] (the screen) set.
		Object[] renderer = new Object[93];
		renderer[0] = new int[42];
		renderer[44] = screen;
		int[] top = GlUtil.readPixelBlock(4, 0, 0, false, renderer, 1);
		System.out.println("gl read-back: top row " + Integer.toHexString(top[0]) + " .. " + Integer.toHexString(top[3]));

		Object[] surface = SurfaceFactory.bindSurface(0, canvas, new Object[3], new Object[] { gl });
		RenderState.setTexEnvColor(1F, 0.5F, 0.25F, 0F, null, -10090);
		System.out.println("gl surface: handle " + ((long[]) surface[1])[0] + ", texture environment colour " + java.util.Arrays.toString(gl.texEnv.get(8705)));

		LinkedRing ring = new LinkedRing();
		// Three particles at z 100, 200 and 300, stored shifted left 12 (100 becomes 409600), with
		// textures 5, 6 and 5.
		for (int z = 1; z <= 3; z++) {
			ParticleBase particle = new ParticleBase();
			particle.z = z * 100 << 12;
			particle.size = 8;
			particle.texture = z == 2 ? 6 : 5;
			ring.addLast(particle);
		}
		Object[] view = new Object[30];
		view[23] = new float[12];
		view[29] = new Matrix4();
		Object[] buckets = { null, new int[] { 0, 11 * -859128915 }, null, new int[1600], null, null, new ParticleBase[1600][64], new int[64], null,
				new ParticleBase[64][64], new int[3] };
		// Cleared before the draw, so only this scene's vertices are counted.
		gl.vertices.clear();
		SceneRenderer.renderScene(view, buckets, false, new Object[] { ring });
		StringBuilder depths = new StringBuilder();
		// Four vertices make a quad, and index 2 of each quad's first vertex is its z.
		for (int quad = 0; quad < gl.vertices.size(); quad += 4)
			depths.append(' ').append((int) gl.vertices.get(quad)[2]);
		System.out.println("gl particles: drawn at depths" + depths + " (texture 5, 6, then 5)");

		Object[] mask = { new int[] { 0, 0, 0, 0, 0, 8 * -1812295253, 8 * 566593403 }, new int[] { 1 }, null, null, null, null, new float[] { 1, 1 } };
		Object[] image = { new int[] { 0, 0, 0, 0, 0, 16 * -1812295253, 16 * 566593403 }, new int[] { 2 }, null, null, null, null, new float[] { 1, 1 } };
		gl.vertices.clear();
		SpriteRenderer.drawQuad(new Object[] { new int[2], null, null, null, new Object[1], mask }, 4, 0, 0, 4, new RenderNode(new Object[] { image }), 0);
		// The quad's third vertex, printed with its slots 9 and 10.
		float[] corner = gl.vertices.get(2);
		System.out.println("gl masked quad: " + gl.vertices.size() + " corners, far corner at " + corner[0] + "," + corner[1] + " with sprite texel " + corner[9] + "," + corner[10]);

		java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		sun.misc.Unsafe memory = (sun.misc.Unsafe) field.get(null);
		jagdx.IDirect3DDevice device = new jagdx.IDirect3DDevice();
		long scratch = memory.allocateMemory(64);
		Object[] context = new Object[67];
		context[18] = new long[] { scratch * 6006573694582994013L, 0, 0, device.handle * 8169467959838370875L };
		context[66] = memory;
		Object[] set = { null, new int[] { 0, 0, 1136303413 }, null, null };
		Object[] colour = { new int[1], "colour", set, ShaderTypeI.vec4Type, null, null, new int[] { 0 }, new int[] { -1 } };
		set[2] = new Object[] { colour };
		ShaderProgram program = SurfaceFactory.createProgram(context, new Object[] { "pixel shader", null, null, "fill" }, set, true);
		set[0] = new ShaderProgram[] { program };
		boolean linked = program.link();
		program.setVec4(colour, 1, 0.5F, 0.25F, 1);
		((D3DShaderProgram) program).uploadConstants();
		memory.freeMemory(scratch);
		System.out.println("d3d program: linked " + linked + ", " + device.shaders.size() + " shader, pixel constants "
				+ java.util.Arrays.toString(java.util.Arrays.copyOf(device.pixelConstants, 4)));
	}

	// Loads a world map of one region (50, 50: the world's 3200-3263 each way) from a small archive and draws it, 4 pixels a
	// tile. The definitions are records whose int fields are stored so that their readers' multipliers give the values back.
	static void worldMap() {
		// area 0, "region": no description, no background (-1), shown; one element: plane 0, the region shown where it is
		byte[] area = area("region", -1, 1, 0, 3200, 3200, 3263, 3263, 3200, 3200, 3263, 3263);
		// its tiles: floor 1 and overlay 1 in the index tables, then one block of tiles, column by column
		java.io.ByteArrayOutputStream region = new java.io.ByteArrayOutputStream();
		region.writeBytes(new byte[] { 1, 1, 1, 1, 0, 50, 50 });
		// 4096 tiles is one 64 × 64 region; tile = column × 64 + row, so 1 × 64 + 1 is tile 1,1.
		for (int tile = 0; tile < 4096; tile++) {
			if (tile == 1 * 64 + 1)
				region.writeBytes(new byte[] { 9, 1, 1, 1 }); // tile 1,1: overlay 1 in shape 1
			else if (tile == 3 * 64 + 1)
				region.writeBytes(new byte[] { 0x19, 1, 0, 0, 1, 0, 0, 0 }); // 3,1: object 0, a wall on its left
			else if (tile == 5 * 64 + 1)
				region.writeBytes(new byte[] { 0x19, 1, 0, 0, 1, 0, 1, 10 }); // 5,1: object 1, with icon 0 and map sprite 7
			else
				region.write(0); // floor 1
		}
		// The archive: [0] area files, [1] region files and [2] the names of each group's files.
		Object[] archive = { new Object[] { area }, new Object[] { region.toByteArray() }, new String[][] { { "" }, { "region", "" } } };
		Object[] floors = { new Object[] { floor(200) } };
		Object[] overlays = { new Object[] { overlay(0x3c0) }, new int[] { enc(1, 994732399), 0 } };
		// Two object definitions of 19 slots each, with [0] the int fields and [2] the flags.
		Object[][] objects = new Object[2][19];
		for (int id = 0; id < 2; id++) {
			int[] fields = new int[41];
			// Object 0 gets map sprite -1, none, and object 1 gets 7; fields[35] is id - 1, so -1
			// for object 0 and 0 for object 1, the icon named at tile 5,1.
			fields[18] = enc(id == 0 ? -1 : 7, -420709825);
			fields[35] = enc(id - 1, -429203801);
			objects[id][0] = fields;
			objects[id][2] = new boolean[11];
		}
		Object[] icons = { new Object[] { new Object[] { new boolean[1], new int[] { 0, 0 } } } };
		Object[] sprites = { new Object[] { new Object[] { new int[] { 2, 2 }, new int[] { 0xffffff00, 0xffffff00, 0xffffff00, 0xffffff00 } } } };

		// 128 pixels show the 32 tiles from 3200 to 3232 at 4 pixels a tile.
		SoftwareRenderer screen = new SoftwareRenderer(128, 128, 128);
		SceneRenderer2.loadMap(archive, overlays, floors, new Object[] { objects }, sprites, icons, null);
		SceneRenderer2.loadSceneSettings(0);
		// what the map's owner sets: the area's corner and size in tiles, and the tile shapes (1: the top-left quarter)
		SceneRenderer2.originX = SceneRenderer2.originY = 3200;
		// 64 tiles each way, one region.
		SceneRenderer2.planeWidth = SceneRenderer2.planeHeight = 64;
		SceneRenderer2.tileShapes = new byte[][][] { null, { { 1, 0, 0, 0 } } };
		SceneRenderer2.allocateBuffers();
		SceneRenderer2.fillPalette(null, 0, 0);
		SceneRenderer2.loadRegion(screen, 0, 0);
		SceneRenderer2.setView(3200, 3200, 3232, 3232, 0, 0, 128, 128);
		SceneRenderer2.renderFrame(screen);
		// The first node that renderScene returns; its record's [0] int fields are printed as the
		// map sprite's id and position.
		Object[] sprite = ((ObjectHolder) SceneRenderer2.renderScene(screen).first()).data;
		int[] at = (int[]) sprite[0];
		// a cyan triangle outlined in white from the corner of the map sprite's tile above and to its right
		int[] outline = new int[22];
		// The colour is stored with enc for the reader's multiplier.
		outline[21] = enc(0x00ffff, 1704356643);
		SceneRenderer2.drawModelOutline(screen, sprite, new Object[] { outline, new byte[3], new int[] { 1, 1, 4, 1, 1, 4 }, new int[] { 0xffffff } });
		java.util.Map<String, Integer> colours = new java.util.TreeMap<>();
		// & 0xffffff drops alpha so pixels group by colour alone, and the TreeMap keeps the groups
		// sorted by hex text.
		for (int pixel : screen.pixels)
			colours.merge(Integer.toHexString(pixel & 0xffffff), 1, Integer::sum);
		// enc with the same multipliers reads the stored coordinates back.
		System.out.println("world map: area " + SceneRenderer2.getSceneEntry(0)[4] + " drawn, pixels by colour " + colours + "; map sprite "
				+ at[1] + " at " + enc(at[0], -1576783343) + "," + enc(at[3], -477473435));
	}

	// A value stored so that the reader's multiplier gives it back; also reads a stored one back.
	static int enc(int value, int multiplier) {
		// Each Newton step x ← x(2 - m·x) doubles the correct low bits of the inverse mod 2^32. An
		// odd m is its own inverse mod 8, so 3 correct bits grow past 32 within five steps, and
		// multiplier must be odd. For example, enc(5, 3) is 5 × 0xAAAAAAAB, and multiplying that
		// by 3 gives 5 again.
		int inverse = multiplier;
		for (int i = 0; i < 5; i++)
			inverse *= 2 - multiplier * inverse;
		return value * inverse;
	}

	// A floor definition of the lightness; an overlay definition of the colour (hue, saturation, lightness), untextured.
	static Object[] floor(int lightness) {
		// Field 0 holds the lightness and field 3 the value 256, each stored for its reader.
		return new Object[] { new int[] { enc(lightness, 1754084901), 0, 0, enc(256, -1832229737), 0 } };
	}

	static Object[] overlay(int hsl) {
		// Fields 1 and 5 hold -1 and field 3 the colour, each stored for its reader.
		return new Object[] { null, new int[] { 0, enc(-1, 953280425), 0, enc(hsl, -548921545), 0, enc(-1, 1048881797) } };
	}

	// An area's file: its name, background colour or -1, shown or not, and elements of 9 values (plane, world and map rectangles).
	static byte[] area(String name, int background, int shown, int... elements) {
		// The name, its two zeros, two ints and four bytes make name.length() + 14, and each
		// element is 1 + 8 × 2 = 17 bytes, so "region" takes 6 + 14 + 17 = 37. The name must
		// encode one byte a character for this size to hold.
		java.nio.ByteBuffer area = java.nio.ByteBuffer.allocate(name.length() + 14 + elements.length / 9 * 17);
		// The four bytes are the shown flag, two zeros and the element count.
		area.put((name + "\0\0").getBytes()).putInt(0).putInt(background).put(new byte[] { (byte) shown, 0, 0, (byte) (elements.length / 9) });
		for (int i = 0; i < elements.length; i++) {
			// The first of every nine values, the plane, is one byte; the other eight are shorts,
			// big-endian as ByteBuffer writes by default.
			if (i % 9 == 0)
				area.put((byte) elements[i]);
			else
				area.putShort((short) elements[i]);
		}
		// The size was exact, so the whole backing array is the file.
		return area.array();
	}

	// Models made from definition records ([0] vertices x, y, z; [1] triangles; [2] their colours), drawn
	// by a script op and at an entity's pose on the software stand-in; then a settings value read and written.
	static void modelsAndSettings() {
		// 8 × 4 gives the 32 pixels the print counts against.
		SoftwareRenderer screen = new SoftwareRenderer(8, 4, 1);
		// The four corners of a 2 × 2 square at z 0, split into triangles 0-1-2 and 0-2-3, with
		// one colour each.
		Object[] square = { new int[] { 0, 0, 0, 2, 0, 0, 2, 2, 0, 0, 2, 0 }, new int[] { 0, 1, 2, 0, 2, 3 }, new int[] { 0x00ff00, 0x00ff00 } };
		// The square sits in state slot 3.
		Object[] state = { new int[8], null, null, square, null, null, new int[8] };
		ScriptVm.drawModel(3, state, screen);
		RenderCommand model = ScriptVm.dispatch(0, 15553, (byte) 0, state, square, screen);
		// The command is drawn at 3, 1.
		boolean drawn = model.draw(3, 1, Transform3.identity, false, 0);
		SceneNode node = new SceneNode();
		// The node places the entity 6 units along x.
		node.setTranslation(6.0F, 0.0F, 0.0F);
		Object[] entity = new Object[10];
		entity[4] = node;
		entity[9] = square;
		boolean atPose = TileDrawer.drawEntity(0, 28, 2, screen, entity);
		int covered = countNonZero(screen.pixels);
		System.out.println("models: a script op's square drawn " + drawn + ", the entity's at its pose " + atPose + "; " + covered + " of 32 pixels filled");

		Object[] caps = new Object[41];
		// [40] is empty and [12] holds the model; the print shows what isSupported gives for slot
		// 40.
		caps[40] = new Object[0];
		caps[12] = model;
		System.out.println("gl record: slot 40 supported " + GlCapabilities.isSupported(caps, 40) + " (its model at [12] has triangles)");

		RenderState.apply(-62, 256, false);
		Object[] value = new Object[8];
		value[5] = new double[] { 4 };
		// Sixteen bytes holding 2.5 and then -1 as big-endian doubles.
		value[7] = new Object[] { new int[1], null, java.nio.ByteBuffer.allocate(16).putDouble(2.5).putDouble(-1).array() };
		// Read twice in a row; the print labels the first read the stored value and the second the
		// default.
		double stored = CallTracker.readDouble(value, 12), fallback = CallTracker.readDouble(value, 12);
		CallTracker.setPayload(value, (byte) 0, new Object[0]);
		CallTracker.flushQueue(48);
		System.out.println("settings value: stored " + stored + ", then the default " + fallback + " (an unset value read; one step of 256 at the rate 256 taken off)");
	}

	// A GL terrain of 2 × 2 tiles (128 units, shadow mask cells of one unit) on the driver stand-in:
	// the GL renderer's record as TerrainMesh reads it, the tiles' triangles, a region drawn, a
	// tile's shadow shape stamped on the ground.
	static void terrain() {
		jaggl.OpenGL gl = new jaggl.OpenGL("Example Vendor", "Example GL", "2.1", "GL_ARB_multitexture", 4, 4);
		Object[] renderer = terrainRenderer(new SoftwareRenderer(4, 4, 1));
		// Three heights a side for two tiles a side, one for each tile corner, rising by 8 per
		// row.
		int[][] heights = { { 0, 0, 0 }, { 8, 8, 8 }, { 16, 16, 16 } };
		TerrainMesh mesh = new TerrainMesh(renderer, 0x2, 0x10, 2, 2, heights, heights, 128);
		// tile % 2 is x and tile / 2 is z, so tiles 0 to 3 are 0,0, 1,0, 0,1 and 1,1. Each tile's
		// corners sit at x 0, 128, 128, 0 and z 0, 0, 128, 128, split into triangles 0-1-2 and
		// 0-2-3.
		for (int tile = 0; tile < 4; tile++)
			mesh.addTriangles(tile % 2, tile / 2, new int[] { 0, 128, 128, 0 }, null, new int[] { 0, 0, 128, 128 }, null, new int[] { 0, 0 },
					new int[] { 1, 2 }, new int[] { 2, 3 }, new int[] { 0x3f40, 0x3f40 }, null, new int[] { -1, -1 }, new int[] { 128, 128 },
					new Object[] { new int[7] }, true);
		mesh.l();
		TileRef shape = mesh.h(0, 0, null);
		mesh.GA(shape, 0, 0, 0, 0, false);
		// 3 × 3 flags, all true.
		boolean[][] visible = { { true, true, true }, { true, true, true }, { true, true, true } };
		mesh.drawRegion(0, 0, 1, visible, false, 0);
		// Tile 1,0 is asked at x 128, its first unit at 128 units a tile.
		System.out.println("terrain: " + gl.vertices.size() / 3 + " triangles drawn (8 ground, 8 shadow pass), tile 0,0 shadowed "
				+ !mesh.isBlocked(shape, 0, 0, 0, 0, false) + ", tile 1,0 " + !mesh.isBlocked(shape, 128, 0, 0, 0, false));
	}

	// The GL renderer record that the terrain reads: its int fields, the matrices' scratch, the
	// native heap, the index stream in this machine's byte order, and the canvas of the top-down view.
	static Object[] terrainRenderer(Rasterizer screen) {
		// 61 slots, of which only those the terrain reads are set.
		Object[] renderer = new Object[61];
		renderer[1] = new int[38];
		renderer[2] = new int[0];
		renderer[17] = new int[0];
		renderer[27] = new int[0];
		renderer[23] = new float[15];
		((float[]) renderer[23])[11] = 1F;
		renderer[31] = new float[3];
		renderer[35] = new jaclib.memory.heap.NativeHeap();
		renderer[48] = StreamWrapper.wrap(new byte[0], new Object[3], (byte) 0);
		renderer[50] = new boolean[] { jaclib.memory.Stream.f };
		renderer[53] = screen;
		return renderer;
	}

	static int countNonZero(int[] values) {
		int count = 0;
		for (int value : values)
			if (value != 0)
				count++;
		return count;
	}
}
