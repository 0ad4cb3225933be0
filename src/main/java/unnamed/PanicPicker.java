/*
 * Picker with two modes chosen by the constructor. The Throwable constructor builds one failure
 * result and returns it for every request. The SearchHelpers constructor delegates each request;
 * when the delegate's result has a TaskResult, its loader is rewrapped in a TrackingLoader that
 * takes an attribute read from that result.
 */
package unnamed;

public final class PanicPicker extends SearchHelpers {
    public final int kind;
    /**
     * Holds the fixed PickResult in kind 0 and the delegate picker in kind 1.
     */
    public final Object value;

    public PanicPicker(Throwable th) {
        this.kind = 0;
        // The failure status keeps the throwable as its cause under a fixed description.
        PendingTask withCause = PendingTask.FAILURE.withDescription("Panic! This is a bug!").withCause(th);
        PickResult noResult = PickResult.NO_RESULT;
        // Fails at construction if the built status were OK, since the result must report a drop.
        Preconditions.checkState("drop status shouldn't be OK", !withCause.isOk());
        this.value = new PickResult(null, null, withCause, true);
    }

    @Override
    public final PickResult createLoader(PickRequest request) {
        switch (this.kind) {
            case 0:
                return (PickResult) this.value;
            default:
                PickResult pickResult = ((SearchHelpers) this.value).createLoader(request);
                // Results without a TaskResult pass through unchanged.
                TaskResult result = pickResult.result;
                if (result != null) {
                    AttributeMap attributes = result.getAttributes();
                    AttributeKey key = AttributeKeys.DEFAULT_KEY;
                    AttributeValue attributeValue = (AttributeValue) attributes.data.get(key);
                    Loader loader = pickResult.loader;
                    pickResult = PickResult.of(result, new TrackingLoader(attributeValue, loader));
                }
                return pickResult;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // Kind 0 prints the stored result under the name panicPickResult; kind 1 uses the
                // inherited toString.
                FlagConfig flagConfig = new FlagConfig(PanicPicker.class.getSimpleName());
                flagConfig.add((PickResult) this.value, "panicPickResult");
                return flagConfig.toString();
            default:
                return super.toString();
        }
    }

    public PanicPicker(SearchHelpers searchHelpers) {
        this.kind = 1;
        this.value = searchHelpers;
    }
}
