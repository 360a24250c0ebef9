package unnamed;

import java.util.concurrent.Executor;

/**
 * When run, hands the stored continuation, next task and executor to l.d.
 */
class TaskContinuation implements k
{

	final t continuation;
	final k nextTask;
	final l task;
	final Executor executor;
	
	TaskContinuation(l task, t tcs,
			k next,
			Executor ex)
	{
		this.task = task;
		this.continuation = tcs;
		this.nextTask = next;
		this.executor = ex;
	}
	
	@Override
	public Object then(l task) {
		// The task passed in is forwarded, not the task field.
		return runContinuation(task);
	}
	
	public Void runContinuation(l task)
	{
		l.d(continuation, nextTask, task, executor);
		return null;
	}
}
