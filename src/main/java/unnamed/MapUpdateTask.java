/*
 * Background task whose kind picks one of two jobs for a TaskHost. Kind 0 takes a map from
 * ServiceClient to its callback and checks the status of the clients. It then either posts one
 * failure result to the StateManager handler, or connects each client that passes and posts an
 * error task for each one that does not. Any other kind takes a list of clients, stores in the
 * client manager the set held by the host's tooltipWindow, and prepares each client with that set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MapUpdateTask extends TileLoaderBase {
    public final Object payload;
    public final TaskHost host;
    public final int kind;

    public MapUpdateTask(TaskHost host, Object payload, int kind) {
        super(3, host);
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        TaskHost host = this.host;
        int i = 0;
        switch (kind) {
            case 0: {
                StateManager stateManager = host.stateManager;
                Context context = host.context;
                LibraryEntry entry = new LibraryEntry(host.statusSource);
                ArrayList primaryClients = new ArrayList<>();
                ArrayList secondaryClients = new ArrayList<>();
                HashMap map = (HashMap) payload;

                // A client is primary when its callback's secondary flag is false. key.getClass()
                // throws NullPointerException on a null key.
                for (ServiceClient key : (Set<ServiceClient>) map.keySet())
                {
                    key.getClass();
                    if (!((ClientCallback) map.get(key)).secondary) {
                        primaryClients.add(key);
                    } else {
                        secondaryClients.add(key);
                    }
                }

                // Secondary clients are only checked when there is no primary one
                int nStatusCode = -1;
                // Primary clients must all pass, so that loop stops at the first nonzero code.
                // Secondary clients need only one pass, so that loop stops at the first zero. With
                // no clients at all the code stays -1, which counts as failure. Example: secondary
                // codes 2 then 0 end on 0, which is a success.
                if (primaryClients.isEmpty()) {
                    int size = secondaryClients.size();
                    do {
                        if (i >= size) {
                            break;
                        }
                        ServiceClient client = (ServiceClient) secondaryClients.get(i);
                        nStatusCode = entry.checkStatus(context, client);
                        i++;
                    } while (nStatusCode != 0);
                } else {
                    int primarySize = primaryClients.size();
                    while (i < primarySize) {
                        ServiceClient client = (ServiceClient) primaryClients.get(i);
                        nStatusCode = entry.checkStatus(context, client);
                        i++;
                        if (nStatusCode != 0) {
                            break;
                        }
                    }
                }

                // A failure becomes a ConnectionResult with that code, wrapped in a
                // SignInResultTask and sent to the state manager's handler as message 1.
                if (nStatusCode != 0) {
                    ConnectionResult result = new ConnectionResult(nStatusCode, null, null);
                    SignInResultTask task = new SignInResultTask(this, host, result);

                    Handler handler = stateManager.handler;
                    handler.sendMessage(handler.obtainMessage(1, task));
                } else {
                    // On success the host's callback target, when callbacks are enabled and the
                    // target is present, gets a ConnectionResultHandler before any client
                    // connects.
                    if (host.callbackEnabled) {
                        CallbackTarget target = host.callbackTarget;
                        if (target != null) {
                            target.post(new ConnectionResultHandler(target));
                        }
                    }

                    for (ServiceClient key : (Set<ServiceClient>) map.keySet())
                    {
                        OnResultListener listener = (OnResultListener) map.get(key);
                        key.getClass();

                        // Each client is checked again here, including secondary ones the loops
                        // above skipped; a nonzero code posts an ErrorCallbackTask instead of
                        // connecting.
                        int code = entry.checkStatus(context, key);

                        if (code != 0) {
                            ErrorCallbackTask errorTask = new ErrorCallbackTask(host, listener);
                            Handler errorHandler = stateManager.handler;
                            errorHandler.sendMessage(errorHandler.obtainMessage(1, errorTask));
                        } else {
                            key.connect(listener);
                        }
                    }
                }
                return;
            }
            default: {
                StateManager stateManager = host.stateManager;
                ClientManager2 clientManager = stateManager.clientManager;
                TooltipWindow tooltipWindow = host.tooltipWindow;
                Set set;

                if (tooltipWindow != null) {
                    // The active set is a copy of the tooltipWindow's set, so later changes to the
                    // original do not reach it.
                    set = new HashSet((Set) tooltipWindow.context);
                    Map map = (Map) tooltipWindow.messageView;
                    for (StyleKey key : (Set<StyleKey>) map.keySet()) {
                        ClientKey id = key.clientKey;
                        // A key whose client is not in stateManager.clients is reported through
                        // DiagnosticLog and ends the run, leaving activeSet unchanged and no
                        // client prepared.
                        if (!stateManager.clients.containsKey(id)) {
                            map.get(key).getClass();
                            DiagnosticLog.report();
                            return;
                        }
                    }
                } else {
                    // Without a tooltipWindow the active set is the shared immutable empty set.
                    set = Collections.EMPTY_SET;
                }
                clientManager.activeSet = set;

                ArrayList clientList = (ArrayList) payload;
                int clientCount = clientList.size();
                // Each client in the payload list is prepared with the host's clientArgument and
                // the set just stored.
                while (i < clientCount) {
                    ((ServiceClient) clientList.get(i)).prepare(host.clientArgument, stateManager.clientManager.activeSet);
                    i++;
                }
                return;
            }
        }
    }
}
