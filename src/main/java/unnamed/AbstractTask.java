package unnamed;

abstract class AbstractTask extends LinkedNode
{
	int progress;

	abstract int execute(SchedulerQueue queue);

	abstract void cancel();

	private AbstractTask() throws Throwable
	{
		throw new Error();
	}
}
