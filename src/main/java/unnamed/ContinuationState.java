package unnamed;

public final class ContinuationState extends Request2 {
    public SuspendBlock block;

    public FlowSource source;

    public CollectorState state;

    public boolean flag;

    public Object result;

    public int label;

    public ContinuationState(Continuation2 continuation) {
        super(continuation);
    }

    /**
     * The result is stored before the step is re-entered, so the resumed code can read it.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Set the sign bit so the suspended call knows it is being resumed
        this.label |= Integer.MIN_VALUE;
        return AppCheckProviderBase.invokeSuspend(null, null, false, this);
    }
}
