/*
 * Base type for tasks that carry an integer deadline and can be executed against a SchedulerQueue
 * or cancelled.
 */
package unnamed;

abstract class AbstractTask extends LinkedNode
{
	int deadline;

	abstract int execute(SchedulerQueue queue);

	abstract void cancel();

	protected AbstractTask()
	{
	}
}
