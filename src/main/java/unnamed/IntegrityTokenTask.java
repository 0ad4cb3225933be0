/*
 * Runs one integrity token request against a bound remote service and routes its failures into
 * tasks. run builds the request from the manager, nonce and project number and hands the service a
 * callback tied to completionSource; a RemoteException from the call is logged at error level and
 * fails that source with code -100. onFailure rewraps ServiceUnavailableException as a
 * TaskException with code -9 before passing it to the base class, and passes other exceptions
 * unchanged.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

public final class IntegrityTokenTask extends ApiTask {

    public final byte[] nonce;
    public final Long cloudProjectNumber;
    public final TaskSource completionSource;
    public final IntegrityTokenRequest request;
    public final IntegrityTokenManager manager;

    public IntegrityTokenTask(IntegrityTokenManager integrityTokenManager, TaskSource taskSource, byte[] nonceBytes, Long projectNumber, TaskSource resultSource, IntegrityTokenRequest integrityTokenRequest) {
        super(taskSource);
        manager = integrityTokenManager;
        nonce = nonceBytes;
        cloudProjectNumber = projectNumber;
        completionSource = resultSource;
        request = integrityTokenRequest;
    }

    @Override
    public final void onFailure(Exception e) {
        if (e instanceof ServiceUnavailableException) {
            super.onFailure(new TaskException(-9, e));
        } else {
            super.onFailure(e);
        }
    }

    @Override
    public final void run() {
        TaskSource taskSource = completionSource;
        IntegrityTokenManager integrityTokenManager = manager;
        try {
            integrityTokenManager.connection.service.requestIntegrityToken(IntegrityTokenManager.buildRequest(integrityTokenManager, nonce, cloudProjectNumber), new IntegrityTokenCallback(integrityTokenManager, taskSource));
        } catch (RemoteException e) {
            ConnectionCallback connectionCallback = integrityTokenManager.logger;
            // The request object appears only in the log message; the outgoing call is built from
            // the nonce and project number.
            Object[] args = {request};
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", ConnectionCallback.format(connectionCallback.tag, "requestIntegrityToken(%s)", args), e);
            }
            taskSource.trySetException(new TaskException(-100, e));
        }
    }
}
