/*
 * Declares the abstract canvas view that the renderers show their drawing through, and carries
 * static helpers for running scripts. dispatchCall turns an opcode into an index into the function
 * table at context[2]. processStep moves a script's position on, loads the entry the script names
 * there and applies its handlers. Both rethrow any RuntimeException wrapped with a message built
 * from their arguments. The counters and buffers are static and shared by every caller.
 */
package unnamed;

abstract class CanvasView
    extends CanvasViewBase
{

    final static void dispatchCall(byte opcode, Object context[], Object arguments[])
    {
        try
        {
            // The xor gives -(opcode ^ 6) - 1, so opcode -16 picks function 9 and opcode -8 picks
            // function 1.
            CallDispatcher.dispatch(context, arguments, (Object[])context[2], opcode ^ 0xfffffff9);
            // Only opcode -16 reaches the success count; every other opcode returns right after
            // the call.
            if(opcode != -16)
        		return;
            successCount++;
        }
        catch(java.lang.RuntimeException e)
        {
        	// The message joins the opcode with a marker for each of context and arguments that
        	// shows whether it was null.
        	throw ErrorWrapper.wrap(e, decodedStrings[3] + opcode + ',' + (context != null ? decodedStrings[0] : decodedStrings[2]) + ',' + (arguments != null ? decodedStrings[0] : decodedStrings[2]) + ')');
        }
    }

    final static void processStep(Object[] script, int index) {
		try {
			callCount++;
			// Moves the script's position at index first, then reads the id stored at the new
			// position in script[6].
			int id = ((int[]) script[6])[(((int[]) script[0])[index] -= -724408605) * 618139339];
			Object[] definition = EntryLoader.load(index - 24046, id);
			// Java uses only the low five bits of a shift count, so this shift acts as 16, and ids
			// 0 to 65535 fall in group 0.
			Handlers.apply((byte) -16, definition, EntryGroups.groups[id >> -436385424], script);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[1] + (script != null ? decodedStrings[0] : decodedStrings[2]) + ',' + index + ')');
		}
	}
    
    
    // Shows what was drawn on the canvas at x, y: 0, or -1 when the canvas could not take it.
    abstract int showAt(int x, int y);

     // Gives the view a new size.
     abstract void resize(int width, int height);
     
    // Shows what was drawn at the canvas's corner (showAt(0, 0)).
    abstract int show();
    
    protected CanvasView()
    {
    }
    
    /**
     * Counts processStep calls, including those that then throw.
     */
    static int callCount;
    static int tickCount;
    /**
     * Counts dispatchCall calls with opcode -16 that returned without throwing.
     */
    static int successCount;
    /**
     * Built once at class load through pass-through factories, which return the arrays they are
     * given.
     */
    static Object scratchBuffer[] = ArrayFactory3.create(new Object[2], 298, 86);
    static RingList2 sharedState = new RingList2();
    static Object secondaryBuffer[] = BufferFactory.create(new Object[2], 386, 436, 1);
    static int seed = 1177146985;
    static String stringTable[];
    private static final String[] decodedStrings = {
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    };
    
    private static char[] decodeChars(String s) {
    	char chars[];
        int length = (chars = s.toCharArray()).length;
        // A lone character gets one extra xor before the per-position key.
        if(length == 1)
            chars[0] ^= 't';
        return chars;
    }
    
    private static String decodeString(char chars[])
    {
        int length = chars.length;
        char buffer[] = chars;
        for(int index = 0; index < length; index++)
        {
            char c = buffer[index];
            int key;
            // The key cycles every five characters by position.
            switch(index % 5)
            {
            case 0: // '\0'
                key = 'h';
                break;

            case 1: // '\001'
                key = '\014';
                break;

            case 2: // '\002'
                key = 61;
                break;

            case 3: // '\003'
                key = 'o';
                break;

            default:
                key = 't';
                break;
            }
            buffer[index] = (char)(c ^ key);
        }

        // The result is interned, so equal results share one String instance.
        return (new String(buffer)).intern();
    }
}
