/*
 * Supplies a value chosen by the kind given at construction. Kind 0 returns the package name of
 * the context held by the handle. Any other kind builds a new EventDatabaseHelper on every call,
 * using the context, the helper's schema version and a fixed database name.
 */
package unnamed;

import android.content.Context;

public final class ContextValueProvider implements ScheduledTaskListener {
    public final int kind;
    public final ResourceHandle contextProvider;

    public ContextValueProvider(ResourceHandle provider, int kind) {
        this.kind = kind;
        this.contextProvider = provider;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        ResourceHandle contextProvider = this.contextProvider;
        // Only kind 0 is tested. Every other number reaches the default branch, so a second get()
        // on that branch gives a second helper.
        switch (kind) {
            case 0:
                {
                    String packageName = ((Context) contextProvider.get()).getPackageName();
                    if (packageName == null) {
                        Assertions.fail("Cannot return null from a non-@Nullable @Provides method");
                        packageName = null;
                    }
                    return packageName;
                }
            default:
                {
                    Context context = (Context) contextProvider.get();
                    int intValue = Integer.valueOf(EventDatabaseHelper.schemaVersion);
                    return new EventDatabaseHelper(intValue, context, "com.google.android.datatransport.events");
                }
        }
    }
}
