/*
 * Single-method callback that receives a ResultHolder.
 */
package unnamed;

public interface ResultCallback6 {
    void onResult(ResultHolder result);
}
