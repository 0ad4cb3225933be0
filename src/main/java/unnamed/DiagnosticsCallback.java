/*
 * Callback contract that receives the profile installer's result codes, each with optional data,
 * and its diagnostic notes.
 */
package unnamed;

/**
 * Hears how installing the baseline profile went (the profile installer's result codes 1 to 11)
 * and its diagnostic notes.
 */
public interface DiagnosticsCallback {
    /** code is a RESULT_* code; for the failures 6, 7 and 8 data is the Throwable. */
    void logInstallResult(int code, Object data);

    void logDiagnostic();
}
