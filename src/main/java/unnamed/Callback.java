/*
 * Handler with a separate response path and failure path, each given the Call it came from.
 */
package unnamed;

/** The outcome of a Call: a response (successful or not) or a failure to get one. */
public interface Callback<T> {
    void onResponse(Call<T> call, Response2<T> response);

    void onFailure(Call<T> call, Throwable t);
}
