/*
 * Tests script VM helpers and handlers that read and write a state array holding int fields and an
 * int stack. Other handlers read options, segments, definitions, frames, slots, settings and
 * transitions, and the rest are text and record utilities. The helpers push values, pop them and
 * read the stack depth through the same multiplied pointer the VM keeps in int field 5. Many
 * handlers also queue records to send, and lastSent reads the newest one back. The tests share
 * static tables, so each sets the statics it needs before each call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

class ScriptVmTest {

	// A VM state as the helpers read it: [0] int fields ([5] the stack pointer ×618139339), [6] the int stack.
	static Object[] state(int... pushed) {
		Object[] state = new Object[21];
		state[0] = new int[8];
		state[6] = new int[16];
		for (int value : pushed) {
			((int[]) state[6])[(((int[]) state[0])[5] -= 724408605) * 618139339 - 1] = value;
		}
		return state;
	}

	static int pop(Object[] state) {
		// Pop undoes a push and reads the value at the lowered depth.
		return ((int[]) state[6])[(((int[]) state[0])[5] -= -724408605) * 618139339];
	}

	static int depth(Object[] state) {
		return ((int[]) state[0])[5] * 618139339;
	}

	static Object[] option(int value) {
		Object[] option = { new int[1] };
		// Stores the value through OptionWriter into a fresh one-slot int holder.
		OptionWriter.write(option, SettingsRegistry.tables, value, -18239);
		return option;
	}

	static Object[] lastSent() {
		// The newest record in the send queue.
		return ((ObjectHolder) SendQueue.pending.last()).data;
	}

	@Test
	void stackOpcodesPopAndPush() {
		Object[] state = state();
		Config.storedValue = 42 * -635387517;
		// Pushes the value held in Config.storedValue.
		SafeCall.guardedStore(state, (byte) 100);
		assertEquals(42, pop(state));

		state = state(1);
		state[2] = new Object[10];
		((Object[]) state[2])[9] = new byte[] { 5, -3 };
		// Pops index 1 and pushes byte 1 of the array in slot 9; the byte is signed, so -3 stays
		// -3.
		ByteDecoder.copyBytes(state, 0);
		assertEquals(-3, pop(state));

		Object[] entry = { new int[23] };
		((int[]) entry[0])[22] = 9 * -1499039639;
		Caches.entries.put(new ObjectHolder(entry), 7);
		state = state(7);
		// step pops the key 7, finds the cache entry stored under it and pushes its field 22,
		// which is 9.
		ScriptVm.step((byte) 0, state);
		assertEquals(9, pop(state));

		state = state(3, 99);
		ScriptVm.hasOption(true, state);
		ScriptVm.hasOption(false, state);
		// Only the pushed 0 and 1 are checked: the false call leaves 0 on top and the later true
		// call leaves 1.
		assertEquals(0, pop(state));
		ScriptVm.hasOption(true, state);
		assertEquals(1, pop(state));

		Object[] session = new Object[22];
		session[1] = new boolean[1];
		session[21] = option(0);
		SharedTables.entries = new Object[11];
		SharedTables.entries[10] = new Object[] { null, session };
		state = state(8);
		ScrambleTable.advanceSlot(state, 11096);
		// With option 0 in session slot 21 this pushes 3, with option 4 it pushes 1, and after
		// boolean slot 1 is set it pushes 3 again.
		assertEquals(3, pop(state));
		session[21] = option(4);
		state = state(8);
		ScrambleTable.advanceSlot(state, 11096);
		assertEquals(1, pop(state));
		SlotUtils.setBooleanSlot(session, 1, true);
		// Setting a boolean slot queues the session itself for sending.
		assertSame(session, lastSent());
		state = state(8);
		ScrambleTable.advanceSlot(state, 11096);
		assertEquals(3, pop(state));

		state = state(0x12, 0x34, 77);
		// Pops all three values and sends a record: 0x12 and 0x34 packed as 0x12 << 16 | 0x34 =
		// 0x120034 with a 1, and 77 in its second array.
		SlotUtils.advanceSlot(-115, state);
		assertEquals(0, depth(state));
		assertArrayEquals(new int[] { 0x120034, 1 }, (int[]) lastSent()[0]);
		assertEquals(77, ((int[]) lastSent()[1])[0]);

		OptionWriter.write((Object[]) SettingsRegistry.tables[38], SettingsRegistry.tables, 250, -18239);
		BufferCodec.storeResult(state, (byte) 30);
		// Option table 38 set to 250 reads back through storeResult as 200.
		assertEquals(200, pop(state));

		SharedState.state = new Object[] { null, null, null, option(6) };
		// Pushes the option held in slot 3 of the shared state, and leaves nothing else on the
		// stack.
		VoiceOps.advance(state, -724408605);
		assertEquals(6, pop(state));
		assertEquals(0, depth(state));
	}

	@Test
	void scriptOpsMakeAndDrawModels() {
		SoftwareRenderer screen = new SoftwareRenderer(8, 5, 128);
		Object[] state = state();
		// Builds a render command from the square definition; drawing it with these arguments
		// reports success.
		RenderCommand model = ScriptVm.dispatch(0, 15553, (byte) 0, state, GeometryTest.square(), screen);
		assertTrue(model.draw(5, 1, new Transform3(), false, 0));
		state[3] = new Object[] { new int[] { 0, 0, 0, 3, 0, 0, 0, 3, 0 }, new int[] { 0, 1, 2 }, new int[] { 9 } };
		ScriptVm.drawModel(3, state, screen);
		// The triangle (0,0), (3,0), (0,3) in colour 9 fills columns 0 to 2 − y of row y, and the
		// square in colour 5 fills columns 5 and 6 of rows 1 and 2.
		assertEquals("/###...../##...##./#....##./......../........", RasterSupportTest.rows(screen));
		assertEquals(9, screen.pixels[0]);
		assertEquals(5, screen.pixels[8 + 5]);
	}

	@Test
	void segmentsPushTheirBoundsOrNothing() {
		Segment a = new Segment(), b = new Segment(), hidden = new Segment();
		a.visible = b.visible = true;
		// Segment a has x1 above x2 and b has y1 above y2, so the bounds must come from the
		// minimum and maximum of each pair.
		a.x1 = 10; a.x2 = 4; a.y1 = 3; a.y2 = 8; a.padding = 1;
		b.x1 = 2; b.x2 = 6; b.y1 = 20; b.y2 = 12;
		hidden.x1 = -50; hidden.y2 = 90;
		Object[] state = state();
		ArrayUtil.pushSegmentBounds(new Object[] { null, new Segment[] { a, hidden, b } }, state, -128);
		int[] pushed = { pop(state), pop(state), pop(state), pop(state), pop(state) };
		// Pushed in order: 1 for a visible segment found, min x 2 from b, min y 3 − 1 = 2 from a's
		// padding, max x 10 + 1 = 11, and max y 20 from b. The hidden segment is skipped.
		assertArrayEquals(new int[] { 20, 11, 2, 2, 1 }, pushed);

		ArrayUtil.pushSegmentBounds(new Object[] { null, new Segment[] { hidden } }, state, -128);
		// With no visible segment, all five pushed values are 0.
		assertEquals(0, pop(state) + pop(state) + pop(state) + pop(state) + pop(state));
	}

	@Test
	void popAnIdAndRunItsDefinitionsHandler() {
		Object[] definition = { new int[1], new Object[] { "script", 11, "text", 22 } };
		EntryGroups.groups[1] = new Object[] { null, null, definition };
		// Group 1 in the high 16 bits and definition index 2 in the low 16 bits.
		int id = 1 << 16 | 2;

		Object[] state = state(id);
		// execute pops the id, finds definition 2 of group 1 and runs its script in pool frame 0.
		// The script's ints 11 and 22 become the frame's first two int slots, and the caller link
		// in slot 17 ends null.
		Vm.execute(state, 17);
		assertEquals(0, depth(state));
		Object[] frame = FramePool.frames[0];
		assertEquals(11, ((int[]) frame[5])[0]);
		assertEquals(22, ((int[]) frame[5])[1]);
		assertNull(frame[17]);

		for (int run = 0; run < 4; run++) {
			frame[5] = new int[64];
			state = state(id);
			switch (run) {
			// Four other handlers pop the same id; each must empty the stack and run the same
			// script, writing 22 again.
			case 0 -> SlotDispatcher.dispatchEntry(18544, state);
			case 1 -> ResourceLoader.loadResource(618139339, state);
			case 2 -> BufferCodec.dispatch(state, 5);
			default -> VoiceOps.process((byte) -100, state);
			}
			assertEquals(0, depth(state));
			assertEquals(22, ((int[]) frame[5])[1], "run " + run);
		}

		definition[1] = null;
		frame[5] = new int[64];
		// With no script list, execute writes no arguments, so the frame's first slot stays 0.
		Vm.execute(state(id), 17);
		assertEquals(0, ((int[]) frame[5])[0]);
		// An id naming group 5, which has no entry, throws.
		assertThrows(RuntimeException.class, () -> Vm.execute(state(5 << 16), 17));
	}

	@Test
	void slotsAreReadyWhenEveryEntryOfTheirKeyIs() {
		Object[] table = { "a", null, "c" };
		Object[] slots = new Object[17];
		slots[4] = new Object[] { null, table };
		slots[16] = new byte[] { 4, 9 };
		slots[11] = new int[][] { { 0, 2 }, { 0, 1 } };
		// Key byte 4 is at index 0, whose entries 0 and 2 ("a", "c") are set, so true. Key 9 is at
		// index 1, whose entry 1 is null, so false. Key 7 is not listed, so true. Without
		// slots[11], every key passes.
		assertTrue(SlotTable.checkSlots(slots, -103, 4));
		assertFalse(SlotTable.checkSlots(slots, -103, 9));
		assertTrue(SlotTable.checkSlots(slots, -103, 7));
		slots[11] = null;
		assertTrue(SlotTable.checkSlots(slots, -103, 9));
	}

	@Test
	void invokeRunsAScriptInAFrameItThenFrees() {
		Object[] caller = state();
		// invoke copies the script's ints 5 and 6 into frame 0's int slots and leaves the third at
		// 0; frame field 3 ends at -1.
		Vm.invoke(caller, 0, new Object[] { "script", 5, 6 }, 1, 3, false);
		Object[] frame = FramePool.frames[0];
		assertArrayEquals(new int[] { 5, 6, 0 }, java.util.Arrays.copyOf((int[]) frame[5], 3));
		assertEquals(-1, ((int[]) frame[0])[3] * -816563221);
		assertNull(frame[17]);

		frame[17] = caller;
		// While frame 0 holds a caller, acquire hands out a different frame.
		assertNotSame(frame, FramePool.acquire(3253));
		frame[17] = null;
		frame[5] = new int[64];
		// With the last flag true, no arguments are copied, so slot 0 stays 0.
		Vm.invoke(caller, 0, new Object[] { "script", 5 }, 1, 3, true);
		assertEquals(0, ((int[]) frame[5])[0]);
	}

	@Test
	void presetsAndTransitionsSetTheSettings() {
		RegistryLoader.loadAll((byte) -30);
		// After loadAll, settings tables 9, 14 and 39 read back 2, 3 and 0.
		assertEquals(2, SlotDispatcher.readScaledValue((byte) -118, (Object[]) SettingsRegistry.tables[9]));
		assertEquals(3, SlotDispatcher.readScaledValue((byte) -118, (Object[]) SettingsRegistry.tables[14]));
		assertEquals(0, SlotDispatcher.readScaledValue((byte) -118, (Object[]) SettingsRegistry.tables[39]));
		assertTrue(LoadState.ready);

		Object[] target = new Object[2], source = { new Object[0], null };
		// On success tryAssign stores the source and its first element in the target. The second
		// call returns false and clears target[0]. A null target with a false flag returns true.
		assertTrue(RegistryLoader.tryAssign(target, 0, true, source, 0));
		assertSame(source, target[0]);
		assertSame(source[0], target[1]);
		assertFalse(RegistryLoader.tryAssign(target, 1, true, source, 0));
		assertNull(target[0]);
		assertTrue(RegistryLoader.tryAssign(null, 1, false, null, 0));

		Clock.phase = 0;
		ModeState.current = 5;
		StateTransition.update(-356516141, null);
		// Mode 5 sets the phase to 5, and the later mode 2 leaves it at 5.
		assertEquals(5, Clock.phase * -356516141);
		ModeState.current = 2;
		StateTransition.update(-356516141, null);
		assertEquals(5, Clock.phase * -356516141);

		// a value: [5] its default, [7] a buffer with stored values (negative: unset); one 256-sample step at the rate is taken off
		RenderState.apply(-62, 512, false);
		Object[] value = new Object[8];
		value[5] = new double[] { 3 };
		// At rate 512 one 256-sample step is 0.5. The default 3 gives 2.5 and the stored 1.25
		// gives 0.75. The next stored value, -1, counts as unset, so the default 2.5 returns.
		assertEquals(2.5, CallTracker.readDouble(value, 12));
		value[7] = new Object[] { new int[1], null, java.nio.ByteBuffer.allocate(16).putDouble(1.25).putDouble(-1).array() };
		assertEquals(0.75, CallTracker.readDouble(value, 12));
		assertEquals(2.5, CallTracker.readDouble(value, 12));
		Object[] payload = {};
		assertSame(value, CallTracker.setPayload(value, (byte) 0, payload));
		assertSame(payload, value[2]);

		Object[] bitmap = {}, header = new Object[6];
		// fetchBuffer puts the bitmap into header slot 5 and returns the header.
		assertSame(header, ResourceHolder.fetchBuffer(-1002, bitmap, false, header));
		assertSame(bitmap, header[5]);
	}

	@Test
	void textAndRecordHelpers() throws Exception {
		NameLists.count = 2 * -1742125211;
		PrimaryNames.values = new String[] { "Alpha", "Beta" };
		SecondaryNames.values = new String[] { "al", "be" };
		// Names match either list whatever their case, across the two entries the count allows;
		// null never matches.
		assertTrue(SlotDispatcher.matchesKnownName("alpha", (byte) -28));
		assertTrue(SlotDispatcher.matchesKnownName("BE", (byte) -28));
		assertFalse(SlotDispatcher.matchesKnownName("gamma", (byte) -28));
		assertFalse(SlotDispatcher.matchesKnownName(null, (byte) -28));

		// The usual 31-based string hash: 'a' is 97 and 'b' is 98.
		assertEquals(97 * 31 + 98, Diagnostics.hashString(0, "ab"));
		assertEquals("a--b--c", BufferUtils.replaceAll("-", "--", "a-b-c", (byte) 110));
		// The masked tag strings are blank here, so the tag is the first four characters and the text ends at its first space.
		assertEquals("abcdXY ", ArrayUtil.buildTag(12, "abcdXY Z secret"));

		// The record's int fields come out as 1, 2, 3, and the 9 goes into its second array.
		BufferUtils.writeInts(true, 3, 1, 9, 2);
		int[] fields = (int[]) lastSent()[0];
		assertArrayEquals(new int[] { 1, 2, 3 }, new int[] { fields[0] * -1842272309, fields[1] * 1483006479, fields[2] * -1274220419 });
		assertEquals(9, ((int[]) lastSent()[1])[0]);

		Object[] player = { new int[12], "name", null };
		// With -80 the name is cleared and field 0 set; with 0 the player is left unchanged.
		ChannelReset.reset(-80, player);
		assertEquals("", player[1]);
		assertEquals(35800741, ((int[]) player[0])[0]);
		player[1] = "name";
		ChannelReset.reset(0, player);
		assertEquals("name", player[1]);

		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		OutputSender.stream = sent;
		Object[] buffer = { new int[] { 2 * -1341343837 }, null, new byte[] { 7, 8, 9 } };
		// Writes the buffer's first 2 bytes, as many as its position field gives, to the output
		// stream, then resets the position to 0.
		ChannelReset.flush(new Object[] { null, null, null, buffer }, 3);
		assertArrayEquals(new byte[] { 7, 8 }, sent.toByteArray());
		assertEquals(0, ((int[]) buffer[0])[0]);
	}
}
