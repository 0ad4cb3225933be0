/*
 * Declares two connection callbacks: one for a completed connection and one for a suspension that
 * carries an integer cause.
 */
package unnamed;

public interface ConnectionCallbacks2 {

    void onConnected();

    void onConnectionSuspended(int cause);

}
