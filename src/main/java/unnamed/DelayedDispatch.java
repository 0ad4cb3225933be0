/*
 * Marks the shared StateFlag as set and then queues a ListenerTask, with mode 0, for the listener
 * on the host's Scheduler.
 */
package unnamed;

public final class DelayedDispatch {
    public final CompletionListener listener;
    public final ServiceHost owner;
    public final StateFlag flag;

    public DelayedDispatch(ServiceHost serviceHost, CompletionListener listener, StateFlag flag) {
        this.owner = serviceHost;
        this.listener = listener;
        this.flag = flag;
    }

    public final void dispatch() {
        ServiceHost serviceHost = this.owner;
        this.flag.value = true;
        synchronized(((Scheduler)serviceHost.scheduler).lock) {
        }
        ((Scheduler)serviceHost.scheduler).post(new ListenerTask(serviceHost, this.listener, 0));
    }
}
