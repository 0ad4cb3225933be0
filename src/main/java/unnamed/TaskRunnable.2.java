package unnamed;

public final class TaskRunnable implements Runnable
{
	
	public final int kind;
	public final ExecutorHolder executor;
	public final Runnable task;
	public final BitmapDescriptor callback;
	
	public TaskRunnable(ExecutorHolder executor, Runnable task, BitmapDescriptor descriptor, int kind)
	{
		this.kind = kind;
		this.executor = executor;
		this.task = task;
		this.callback = descriptor;
	}
	@Override
	public void run()
	{
		// Kind 1 maps to callback mode 2, and any other value except 0 maps to mode 1. The kinds
		// do not map straight onto the modes.
		switch(kind)
		{
			case 0:
				executor.executor.execute(new CallbackRunnable(task, callback, 0));
				break;
			case 1:
				executor.executor.execute(new CallbackRunnable(task, callback, 2));
				break;
			default:
				executor.executor.execute(new CallbackRunnable(task, callback, 1));
		}
	}
}
