/*
 * Exception carrying a Status whose message reads "Install Error(code): " followed by the code's
 * name and help link from InstallErrorCodes. The help part is empty unless both tables hold the
 * code. A code of 0 is rejected after the Status is built by logging and throwing
 * NullPointerException.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Locale;

public final class InstallErrorException extends StatusException {

    public InstallErrorException(int installErrorCode) {
        super(new Status(installErrorCode, installErrorMessage(installErrorCode), null, null));
        // The super call must come first, so the zero check runs only after the message is built.
        if (installErrorCode == 0) {
            Logger3.invalidValue("errorCode should not be 0.");
            throw null;
        }
    }

    public InstallErrorException(Status status) {
        super(status);
    }

    private static String installErrorMessage(int errorCode) {
        return String.format(
                Locale.getDefault(),
                "Install Error(%d): %s",
                errorCode,
                createHelpUrl(errorCode));
    }

    private static String createHelpUrl(int errorCode) {
        Integer boxedCode = errorCode;
        HashMap<Integer, String> errorNames = InstallErrorCodes.messages;
        HashMap<Integer, String> errorKeys = InstallErrorCodes.anchors;

        // Example: a code found in messages but not in anchors yields "", giving "Install
        // Error(7): ".
        if (errorNames.containsKey(boxedCode)) {
            if (errorKeys.containsKey(boxedCode)) {
                return errorNames.get(boxedCode)
                        + " (https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#"
                        + errorKeys.get(boxedCode) + ")";
            }
        }
        return "";
    }
}
