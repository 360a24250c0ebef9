package unnamed;

import java.util.concurrent.Executor;

/**
 * When run, hands the stored continuation, next task and executor to Task.scheduleTaskContinuation.
 */
class TaskContinuation implements Continuation
{

	final TaskCompletionSource continuation;
	final Continuation nextTask;
	final Task task;
	final Executor executor;
	
	TaskContinuation(Task task, TaskCompletionSource tcs,
			Continuation next,
			Executor ex)
	{
		this.task = task;
		this.continuation = tcs;
		this.nextTask = next;
		this.executor = ex;
	}
	
	@Override
	public Object then(Task task) {
		// The task passed in is forwarded, not the task field.
		return runContinuation(task);
	}
	
	public Void runContinuation(Task task)
	{
		Task.scheduleTaskContinuation(continuation, nextTask, task, executor);
		return null;
	}
}
