/*
 * Mixes child renderers while firing tasks at exact sample positions. renderSamples and
 * skipSamples forward samples to every child in chunks that end at the next task deadline, run
 * that task, and reinsert it with the delay it returns, or drop it when the delay is negative.
 * Deadlines in pending are relative to the last rebase: accumulatedDelay counts samples since
 * then, and shiftDeadlines subtracts it from every deadline. nextDeadline mirrors the head of
 * pending, or is -1 when nothing is pending.
 */
package unnamed;

final class SchedulerQueue extends Renderer {
	@Override
	final Renderer nextChild() {
		return (Renderer)children.next();
	}

	/**
	 * Unlinks and cancels a finished task, then takes nextDeadline from the new head, or -1 when
	 * pending is empty.
	 */
	private final void updateDeadline(AbstractTask task) {
		task.unlink();
		task.cancel();
		LinkedNode head = pending.sentinel.next;
		if(head == pending.sentinel) {
			nextDeadline = -1;
		} else {
			nextDeadline = ((AbstractTask) head).deadline;
		}

	}

	public SchedulerQueue() {
		nextDeadline = -1;
	}

	@Override
	final Renderer firstChild() {
		return (Renderer)children.first();
	}

	private final void shiftDeadlines() {
		if(accumulatedDelay > 0) {
			for(AbstractTask task = (AbstractTask)pending.first(); task != null; task = (AbstractTask)pending.next()) {
				task.deadline -= accumulatedDelay;
			}

			nextDeadline -= accumulatedDelay;
			accumulatedDelay = 0;
		}
	}

	final synchronized void flushOne(Renderer child) {
		child.unlink();
	}

	final synchronized void addChild(Renderer child) {
		children.addFirst(child);
	}

	// Runs the task once delay more samples have been mixed; its execute gives the next delay, or < 0 to stop.
	final synchronized void schedule(AbstractTask task, int delay) {
		// Rebasing first makes the new delay comparable with the deadlines already queued.
		this.shiftDeadlines();
		task.deadline = delay;
		this.insertSorted(pending.sentinel.next, task);
	}

	@Override
	final int getChannelCount() {
		return 0;
	}

	@Override
	final synchronized void skipSamples(int count) {
		// Advance children up to each due task, run that task, and reschedule or drop it.
		while(true) {
			if(nextDeadline < 0) {
				this.notifyChildren(count);
				break;
			}

			if(accumulatedDelay + count < nextDeadline) {
				accumulatedDelay += count;
				this.notifyChildren(count);
				break;
			}

			int step = nextDeadline - accumulatedDelay;
			this.notifyChildren(step);
			count -= step;
			accumulatedDelay += step;
			this.shiftDeadlines();
			AbstractTask task = (AbstractTask)pending.first();

			synchronized(task) {
				int delay = task.execute(this);
				if(delay < 0) {
					task.deadline = 0;
					this.updateDeadline(task);
				} else {
					task.deadline = delay;
					// The due task sits at the head, so reinsertion starts the search just after
					// it.
					this.insertSorted(task.next, task);
				}
			}

			if(count == 0) {
				break;
			}
		}

	}

	@Override
	final synchronized void renderSamples(int[] buffer, int offset, int length) {
		while(true) {
			if(nextDeadline < 0) {
				this.notifyChildrenArray(buffer, offset, length);
				break;
			}

			// Strictly less: a deadline landing exactly at the buffer end is run in this call,
			// leaving length 0 and ending the loop.
			if(accumulatedDelay + length < nextDeadline) {
				accumulatedDelay += length;
				this.notifyChildrenArray(buffer, offset, length);
				break;
			}

			// Example: with nextDeadline 100, accumulatedDelay 30 and length 256, 70 samples are
			// rendered and 186 remain; the due task is rebased to deadline 0 and run, and if it
			// returns 50 it is reinserted with deadline 50 before the loop continues.
			int step = nextDeadline - accumulatedDelay;
			this.notifyChildrenArray(buffer, offset, step);
			offset += step;
			length -= step;
			accumulatedDelay += step;
			this.shiftDeadlines();
			AbstractTask task = (AbstractTask)pending.first();

			synchronized(task) {
				int delay = task.execute(this);
				if(delay < 0) {
					task.deadline = 0;
					this.updateDeadline(task);
				} else {
					task.deadline = delay;
					this.insertSorted(task.next, task);
				}
			}

			if(length == 0) {
				break;
			}
		}

	}

	private final void notifyChildren(int count) {
		for(Renderer child = (Renderer)children.first(); child != null; child = (Renderer)children.next()) {
			child.skipSamples(count);
		}

	}

	// Keeps pending tasks ordered by deadline.
	private final void insertSorted(LinkedNode node, AbstractTask task) {
		// The <= check places a task after existing ones with the same deadline, so equal
		// deadlines run in scheduling order.
		while(node != pending.sentinel && ((AbstractTask)node).deadline <= task.deadline) {
			node = node.next;
		}

		DoublyLinkedList.insertBefore(task, node);
		nextDeadline = ((AbstractTask)pending.sentinel.next).deadline;
	}

	private final void notifyChildrenArray(int[] buffer, int offset, int length) {
		for(Renderer child = (Renderer)children.first(); child != null; child = (Renderer)children.next()) {
			child.render(buffer, offset, length);
		}

	}

	/**
	 * children receives every sample; pending holds AbstractTask nodes in ascending deadline
	 * order.
	 */
	private DoublyLinkedList children;
	private DoublyLinkedList pending;
	private int nextDeadline;
	private int accumulatedDelay;

	{
		children = new DoublyLinkedList();
		pending = new DoublyLinkedList();
		accumulatedDelay = 0;
	}
}
