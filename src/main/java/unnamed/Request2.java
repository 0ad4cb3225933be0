/*
 * Base for coroutine steps: each keeps the continuation to resume when it finishes, and subclasses
 * supply the body that runs on each resume.
 */
package unnamed;

/**
 * One compiled step of a coroutine (a suspend lambda or a suspended call's state). completion is
 * the continuation that takes this step's result; invokeSuspend runs the step's body again with
 * the result it waited for.
 */
public abstract class Request2 implements Continuation2 {
    public final Continuation2 completion;

    public Request2(Continuation2 completion) {
        this.completion = completion;
    }

    /** Runs the step's body with the result it was waiting for. */
    public abstract Object invokeSuspend(Object result);

    /**
     * Makes a fresh instance of a suspend lambda bound to value, reporting to completion. Only
     * suspend lambdas override it; any other step cannot be started this way.
     */
    public Continuation2 create(Object value, Continuation2 completion) {
        // The default throws, so a step that is not a suspend lambda fails at once if it is
        // started through create.
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }
}
