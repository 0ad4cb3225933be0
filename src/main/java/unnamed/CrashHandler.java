/*
 * Chains to the uncaught exception handler it replaces. The constructor captures the current
 * default handler. uncaughtException writes the report, starts a mail chooser and then calls the
 * saved handler. A failure while reporting is logged and never stops that chain.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The debug mode's crash catcher (the "CrashHandler" box in settings). On an uncaught exception it
 * writes a report (app version, device and stack trace) to files/crash_report.txt, offers it by
 * mail to the feedback address the Send screen uses, and then hands the exception on to the
 * handler that was installed before, so the process still ends as usual.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Resolved inside the app's private files directory; each crash overwrites the previous
     * report, because the writer does not append.
     */
    public static final String REPORT_FILE = "crash_report.txt";

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        // The application context outlives any activity, so holding it keeps no screen alive after
        // a crash; the given context is used only when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Taken before the caller installs this handler, so it is the system's (or a library's).
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Catches Throwable, not just Exception, so even an error raised while reporting cannot
        // stop the saved handler from running.
        try {
            String report = buildReport(thread, throwable);
            try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), REPORT_FILE))) {
                writer.write(report);
            }
            Intent mail = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type narrows the chooser to mail apps.
            mail.setType("message/rfc822");
            mail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
            mail.putExtra(Intent.EXTRA_SUBJECT, "Crash " + context.getPackageName());
            mail.putExtra(Intent.EXTRA_TEXT, report);
            Intent chooser = Intent.createChooser(mail, "Send mail in");
            // An application context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Throwable reportFailed) {
            // The report is best effort; the original exception still goes on below.
            Log.e("CrashHandler", "could not report the crash", reportFailed);
        }
        // The earlier handler runs last, after the chooser has been started; when there was none,
        // nothing further happens here.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    /** The report text: version and device fields, then the full stack trace. */
    public String buildReport(Thread thread, Throwable throwable) {
        String version;
        try {
            // versionName can itself be null, and then it appears as "null" in the report.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "not available";
        }
        StringWriter trace = new StringWriter();
        // printStackTrace also prints the cause chain and any suppressed exceptions.
        throwable.printStackTrace(new PrintWriter(trace));
        // The first line is the package name, " - " and the version. The device and thread fields
        // follow one per line, then a blank line and the trace.
        return context.getPackageName() + " - " + version
                + "\nManufacturer: " + Build.MANUFACTURER
                + "\nModel: " + Build.MODEL
                + "\nAndroid SDK: " + Build.VERSION.SDK_INT + ", " + Build.VERSION.RELEASE
                + "\nThread: " + thread.getName()
                + "\n\n" + trace;
    }
}
