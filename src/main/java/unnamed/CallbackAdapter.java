/*
 * Bridges Call callbacks to a CallbackHolder2 through CallbackDispatcher, and type picks the
 * behaviour. A failure is forwarded the same way for every type. For type 0 a response completes
 * with its value only when its result is successful, and otherwise fails with the response wrapped
 * in a ResultWrapper. Any other type completes with the whole response object.
 */
package unnamed;

public final class CallbackAdapter implements Callback {
    public final CallbackHolder2 callback;

    public CallbackAdapter(CallbackHolder2 callback, int i) {
        this.type = i;
        this.callback = callback;
    }

    public final int type;

    @Override
    public final void onFailure(Call call, Throwable cause) {
        switch (type) {
            case 0:
                CallbackDispatcher.failWith(callback, cause);return;
            default:
                CallbackDispatcher.failWith(callback, cause);return;
        }
    }

    @Override
    public final void onResponse(Call call, Response2 response) {
        switch (type) {
            case 0:
                if (response.result.isSuccessful()) {
                    CallbackDispatcher.completeWith(callback, response.value);
                } else {
                    CallbackDispatcher.failWithResult(callback, new ResultWrapper(response));
                }return;
            default:
                CallbackDispatcher.completeWithResponse(callback, response);return;
        }
    }
}
