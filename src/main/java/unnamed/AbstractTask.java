package unnamed;

abstract class AbstractTask extends LinkedNode
{
	int progress;

	abstract int execute(SchedulerQueue queue);

	abstract void cancel();

	protected AbstractTask()
	{
	}
}
