/*
 * Forwards each accepted value to a DialogBuilderWrapper's addBounded, choosing the unwrapping by
 * kind: kind 0 expects a ValueEvent and passes its value, any other kind expects a Long.
 */
package unnamed;

public final class ForwardingConsumer implements Consumer {
    public final int kind;
    public final DialogBuilderWrapper sink;

    public ForwardingConsumer(int i, DialogBuilderWrapper dialogBuilderWrapper) {
        this.kind = i;
        this.sink = dialogBuilderWrapper;
    }

    @Override
    public final void accept(Object o) {
        int i = this.kind;
        DialogBuilderWrapper dialogBuilderWrapper = this.sink;
        switch (i) {
            case 0:
                dialogBuilderWrapper.addBounded(((ValueEvent) o).value);
                return;
            default:
                dialogBuilderWrapper.addBounded((Long) o);
                return;
        }
    }
}
