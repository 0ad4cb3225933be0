/*
 * Holds either a download retry or a coroutine launch, depending on which constructor built it.
 * call() expects the Downloader and DownloadRequest form and reschedules the request with number +
 * 1. runSuspended expects the CoroutineContext and Continuation form. Calling a method on the
 * other form fails with ClassCastException.
 */
package unnamed;

public final class RetryCall implements Suspendable, Cancellable {

    public final Object target;
    public final Object argument;
    public final int number;

    public RetryCall(Downloader downloader, DownloadRequest downloadRequest, int i) {
        this.target = downloader;
        this.argument = downloadRequest;
        this.number = i;
    }

    public RetryCall(CoroutineContext coroutineContext, int i, Continuation continuation) {
        this.target = coroutineContext;
        this.number = i;
        this.argument = continuation;
    }

    @Override
    public Object call() {
        ((Downloader) target).scheduler.schedule((DownloadRequest) argument, number + 1, false);
        return null;
    }

    @Override
    public Object runSuspended(CompletionContext completionContext) {
        CoroutineContext v = (CoroutineContext) target;
        Continuation continuation = (Continuation) argument;
        // The context's job is attached as a DispatchRunnable2 listener on the completion future,
        // when there is one, before the SuspendLambda is launched on a scope built from the same
        // context, with number passed through.
        Job job = (Job) v.get(JobKey.KEY);
        DispatchRunnable2 dispatchRunnable2 = new DispatchRunnable2(21, job);
        ResultFuture future = completionContext.future;
        if (future != null) {
            future.addListener(dispatchRunnable2, EmptyObserver.INSTANCE);
        }
        CoroutineDispatcher dispatcher = CoroutineUtils.createScope(v);
        SuspendLambda suspendLambda = new SuspendLambda(continuation, completionContext, null, 1);
        return CoroutineRunner.launch(dispatcher, null, this.number, suspendLambda, 1);
    }
}
