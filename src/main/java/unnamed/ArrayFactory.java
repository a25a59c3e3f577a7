package unnamed;

final class ArrayFactory {
	static final Object[] wrapArray(Object[] array, int i)
	{
		try
		{
			Object[] result = array;

			if (i > -75)
				return (Object[])null;

			result[0] = new ObjectHolder(array);

			return array;
		}
		catch (RuntimeException exception)
		{
			throw exception;
		}
	}
}
