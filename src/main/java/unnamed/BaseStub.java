package unnamed;

/** Base of the stand-in dialog fragment (StubDialogFragment); it adds no behaviour. */
public abstract class BaseStub {
}
