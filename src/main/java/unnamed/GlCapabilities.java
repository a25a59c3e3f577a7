/*
 * Reads the GL driver's vendor, renderer and version strings and its texture-unit and line-width
 * limits, and records what it finds in the caps arrays. A bitmask of flags is returned. Bit 0x1
 * comes from vendor substring matches. Bit 0x2 marks a version value below 12 and 0x4 an
 * unparsable version. Bits 0x8 and 0x20 come from two checks on caps[13]. Bit 0x10 marks a texture
 * limit below 2. Boolean features go to caps[50], the version and limits to caps[1], and the
 * line-width range to caps[23]. isSupported returns false when the slot at the given index is
 * empty and otherwise defers to the RenderCommand in caps[12].
 */
package unnamed;

import jaclib.memory.Stream;

import jaggl.OpenGL;

import java.util.zip.CRC32;

final class GlCapabilities
{
	static int checkCount;
	static Object[] stateArray;
	static int queryCount;
	static Object[] stateBuffer;
	static Object[] tempBuffer;
	/**
	 * A single CRC32 instance created when the class loads.
	 */
	static CRC32 crc;

	/**
	 * checkCount counts each call, including calls that return false.
	 */
	static final boolean isSupported(Object[] caps, int flag)
	{
		try
		{
			++checkCount;
			if(caps[flag] == null)
			{
				return false;
			}
			return ((RenderCommand) caps[12]).XA();
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append(strings[2]).append(caps != null ? strings[1] : strings[0]).append(',').append(flag).append(')').toString());
		}
	}

	/**
	 * queryCount counts each call, and each RuntimeException is wrapped with the pass value.
	 */
	static final int queryCapabilities(Object[] caps, byte pass)
	{
		try
		{
			queryCount++;
			// GL_VENDOR
			caps[20] = OpenGL.glGetString(7936).toLowerCase();
			// GL_RENDERER
			caps[24] = OpenGL.glGetString(7937).toLowerCase();
			int flags = 0;
			// Bit 0x1 is set if the vendor contains any one of three strings.
			if(((String) caps[20]).indexOf(strings[15]) != -1)
			{
				flags |= 0x1;
			}
			if((((String) caps[20]).indexOf(strings[10]) != -1) || ((((String) caps[20]).indexOf(strings[14])) != -1))
			{
				flags |= 0x1;
			}
			// GL_VERSION
			String[] versionParts = StringUtil.split(OpenGL.glGetString(7938).replace('.', ' '), ' ', -119);
			if(versionParts.length >= 2)
			{
				try
				{
					int major = IntParser.parse(6771, versionParts[0]);
					int minor = IntParser.parse(6771, versionParts[1]);
					((int[]) caps[1])[31] = -1115518015 * (10 * major + minor);
				}
				catch(NumberFormatException e)
				{
					// An unparsable token and fewer than two tokens both set 0x4.
					flags |= 0x4;
				}
			}
			else
			{
				flags |= 0x4;
			}
			// Bit 0x2 is set when the value read back from caps[1][31] is below 12.
			if(12 > -1333033919 * ((int[]) caps[1])[31])
			{
				flags |= 0x2;
			}
			if(!((OpenGL) caps[13]).a(strings[3]))
			{
				flags |= 0x8;
			}
			if(!((OpenGL) caps[13]).a(strings[9]))
			{
				flags |= 0x20;
			}
			// A one-element buffer that is reused for each integer query below.
			int[] buffer = new int[1];
			if(pass < 63)
			{
				isSupported(null, ((int[]) ((Object[]) stateArray[16])[1])[0]);
			}
			// GL_MAX_TEXTURE_UNITS
			OpenGL.glGetIntegerv(34018, buffer, 0);
			((int[]) caps[1])[35] = buffer[0] * -385600379;
			// GL_MAX_TEXTURE_COORDS
			OpenGL.glGetIntegerv(34929, buffer, 0);
			((int[]) caps[1])[19] = buffer[0] * -109294151;
			// GL_MAX_TEXTURE_IMAGE_UNITS
			OpenGL.glGetIntegerv(34930, buffer, 0);
			((int[]) caps[1])[2] = buffer[0] * 1366246845;
			// Each of the three limits is tested for being below 2. The middle test uses ~v > -3,
			// which is the same as v < 2.
			if(-1695833011 * ((int[]) caps[1])[35] < 2 || ~(1505863817 * ((int[]) caps[1])[19]) > -3 || 2 > ((int[]) caps[1])[2] * 1527651733)
			{
				flags |= 0x10;
			}
			((boolean[]) caps[50])[0] = Stream.f;
			((boolean[]) caps[50])[5] = ((OpenGL) caps[13]).a(strings[6]);
			((boolean[]) caps[50])[22] = ((OpenGL) caps[13]).a(strings[5]);
			((boolean[]) caps[50])[9] = ((OpenGL) caps[13]).a(strings[20]);
			((OpenGL) caps[13]).a(strings[4]);
			((boolean[]) caps[50])[15] = ((OpenGL) caps[13]).a(strings[16]);
			((boolean[]) caps[50])[13] = ((OpenGL) caps[13]).a(strings[22]);
			((boolean[]) caps[50])[14] = ((OpenGL) caps[13]).a(strings[7]);
			((boolean[]) caps[50])[1] = ((OpenGL) caps[13]).a(strings[11]);
			((boolean[]) caps[50])[3] = ((OpenGL) caps[13]).a(strings[13]);
			((boolean[]) caps[50])[23] = ((OpenGL) caps[13]).a(strings[18]);
			((boolean[]) caps[50])[20] = false;
			((boolean[]) caps[50])[27] = ((OpenGL) caps[13]).a(strings[17]);
			((boolean[]) caps[50])[4] = ((OpenGL) caps[13]).a(strings[8]);
			((boolean[]) caps[50])[16] = ((OpenGL) caps[13]).a(strings[12]);
			((boolean[]) caps[50])[24] = ((boolean[]) caps[50])[16] & ((boolean[]) caps[50])[4];
			((boolean[]) caps[50])[29] = PlatformInfo.name.startsWith(strings[19]);
			if(null != caps && (~caps.length == -2 && caps[0].equals(12) || caps.length == 4))
			{
				CapabilityHook.run((byte) -103, null, 68);
			}
			// GL_LINE_WIDTH_RANGE
			OpenGL.glGetFloatv(2834, ScratchBuffers.floats, 0);
			((float[]) caps[23])[3] = ScratchBuffers.floats[1];
			((float[]) caps[23])[6] = ScratchBuffers.floats[0];
			// Zero means that none of the conditions above was hit.
			return flags;
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, new StringBuilder().append(strings[21]).append(caps != null ? strings[1] : strings[0]).append(',').append(pass).append(')').toString());
		}
	}

	private static final String[] strings = new String[]
	{
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};

	static
	{
		stateArray = ArrayFactory3.create(new Object[2], 19, 103);
		tempBuffer = ArrayFactory3.create(new Object[2], 847, 98);
		crc = new CRC32();
	}

	private static char[] decodeChars(String encoded)
	{
		// Only one-character inputs get this extra XOR before decodeString runs.
		char[] chars = encoded.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 6;
		}
		return chars;
	}

	private static String decodeString(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			// Each character is XORed with a key that cycles through five values by position, and
			// the result is interned.
			int key = switch (i % 5)
			{
				case 0 -> 127;
				case 1 -> 98;
				case 2 -> 46;
				case 3 -> 76;
				default -> 6;
			};
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
