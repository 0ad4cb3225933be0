/*
 * Callback interface for the events of one call's stream.
 */
package unnamed;

/**
 * Listener of one remote call's stream: headers first, then messages, then the close with its
 * status; onReady tells that the stream can take more outgoing messages.
 */
public interface StreamCallback {
    void onHeaders(ResultInfo headers);

    void onMessage(MessageSource messages);

    /**
     * The last event, carrying the completion status, the progress state and the trailing
     * metadata.
     */
    void onTransportComplete(PendingTask status, ProgressState progress, ResultInfo trailers);

    void onReady();
}
