/*
 * Interface for listing sessions, binding to a session manager, adding listeners, sending commands
 * with a Bundle, reading an int state, setting a String state and creating sessions.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

public interface SessionController {
    public List getAll();
    public void bindTo(Object sessionManager, String cb);
    public void addListener(SessionListener listener);
    public void sendCommand(String packageName, String pid, Bundle extras);
    public int getState();
    public void setState(String newState);
    public SessionHandle createSession(hx0 ctx);
}
