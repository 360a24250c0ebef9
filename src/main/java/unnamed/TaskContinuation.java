/*
 * A Continuation that, when then is called with a finished task, passes its stored completion
 * source, continuation and executor to Task.scheduleTaskContinuation and returns null.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * When run, hands the stored completion source, continuation and executor to Task.scheduleTaskContinuation.
 */
class TaskContinuation implements Continuation
{

	final TaskCompletionSource tcs;
	final Continuation continuation;
	final Task task;
	final Executor executor;
	
	TaskContinuation(Task task, TaskCompletionSource tcs,
			Continuation continuation,
			Executor ex)
	{
		this.task = task;
		this.tcs = tcs;
		this.continuation = continuation;
		this.executor = ex;
	}
	
	@Override
	public Object then(Task task) {
		return runContinuation(task);
	}
	
	public Void runContinuation(Task task)
	{
		// Uses the task argument, not the stored task field.
		Task.scheduleTaskContinuation(tcs, continuation, task, executor);
		return null;
	}
}
