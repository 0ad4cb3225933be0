/*
 * Builds a stream pipeline in the constructor and subscribes to it before returning. Three source
 * streams from the providers are merged, and each value goes through an error-reporting mapping
 * and moves onto the worker scheduler. Each value is then concat-mapped through a ComponentValue4
 * built from the providers and moved onto the main scheduler. It is finally delivered to a
 * ResultCallback5 bound to this loader. Any throwable raised while wiring is rethrown unchecked.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ZipSourcesLoader {
    public ComponentFactory result;
    public final TooltipWindow source;
    public final UpdateCallback callback;
    public final Executor executor;

    public ZipSourcesLoader(
            SourceProviders providers,
            FactorySource factorySource,
            TooltipWindow source,
            UpdateCallback callback,
            Executor executor) {
        // These fields are set before the pipeline is built, because the final callback is given
        // this loader.
        this.source = source;
        this.callback = callback;
        this.executor = executor;
        try {
            ((FactorySourceImpl) factorySource).getTask().addListener(executor, new DiagnosticLog(12));
            SourceStream primary = providers.primary;
            SourceStream linked = providers.linked.stream;
            SourceStream secondary = providers.secondary;
            int defaultBufferSize = StreamBufferSize.bufferSize;
            // A null source fails here, with a message naming it source1 to source3, before any
            // stream is built.
            Preconditions2.requireNonNull(primary, "source1 is null");
            Preconditions2.requireNonNull(linked, "source2 is null");
            Preconditions2.requireNonNull(secondary, "source3 is null");
            StreamBufferSize combined = StreamBufferSize.fromArray(new StreamSource[]{primary, linked, secondary});
            int bufferSize = StreamBufferSize.bufferSize;
            // Merges the three sources through identity with a limit of 3, one for each source.
            StreamBufferSize merged = combined.flatMap(IdentityFunctions.identity, 3, bufferSize);
            ErrorReporter3 errData = new ErrorReporter3(0);
            MappedStream mapped = new MappedStream(merged, errData);
            SchedulerPair schedulers = providers.schedulers;
            TaskScheduler scheduler = schedulers.worker;
            Preconditions2.requireNonNull(scheduler, "scheduler is null");
            // The buffer size is checked to be positive before each scheduler hop uses it.
            Preconditions2.verifyPositive(bufferSize, "bufferSize");
            ObserveOnStream observed = new ObserveOnStream(mapped, scheduler, bufferSize);
            ComponentValue4 mapper = new ComponentValue4(providers, 1);
            Preconditions2.verifyPositive(2, "prefetch");
            StreamBufferSize concatenated;
            // a stream that yields a single value directly is mapped without a queue
            if ((Object) observed instanceof CallableTask) {
                Object value = ((CallableTask) (Object) observed).call();
                // A null value gives an empty stream, and the mapper is never called.
                concatenated = value == null ? EmptyStream.INSTANCE : new ScalarMappedStream(value, mapper);
            } else {
                concatenated = new ConcatMappedStream(observed, mapper);
            }
            TaskScheduler mainScheduler = schedulers.main;
            Preconditions2.requireNonNull(mainScheduler, "scheduler is null");
            Preconditions2.verifyPositive(bufferSize, "bufferSize");
            // The second hop moves delivery onto the main scheduler after the mapping has run on
            // the worker.
            StreamBufferSize delivered = new ObserveOnStream(concatenated, mainScheduler, bufferSize);
            ResultCallback5 resultCallback = new ResultCallback5(7, this);
            delivered.subscribe(new CallbackSubscriber(resultCallback));
        } catch (Throwable thrown) {
            // Rethrows the original throwable without wrapping it, even when it is a checked
            // exception.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
