package unnamed;

final class ArrayFactory {
	static final Object[] wrapArray(Object[] array, int i)
	{
		try
		{
			if (i > -75)
				return null;

			array[0] = new ObjectHolder(array);

			return array;
		}
		catch (RuntimeException exception)
		{
			throw exception;
		}
	}

	// Hands back the record it is given; its name (blank in this fragment's string tables) is not kept.
	static final Object[] create(int kind, Object[] record, String name, int unused) {
		return record;
	}
}
