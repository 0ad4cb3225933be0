package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * The launcher a fragment gets from BaseFragment.registerForActivityResult. A fragment registers
 * it while it is being built, before it has a host, so the launcher joins the host activity's
 * result registry only when it is launched, and leaves it when the result has come back to the
 * callback.
 */
public final class ActivityLauncher<I, O> extends ActivityResultLauncher<I> {
    public final BaseFragment fragment;
    public final ActivityResultContract<I, O> contract;
    public final ActivityResultCallback<O> callback;
    /** A new key each launch, so a launch never meets the registration of an earlier one. */
    public int launches = 0;
    public ActivityResultLauncher<I> registered;

    public ActivityLauncher(BaseFragment fragment, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        this.fragment = fragment;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public void launch(I input, ActivityOptionsCompat options) {
        FragmentActivity activity = fragment.getHostActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to an activity");
        }
        unregister();
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        String key = "unnamed:launcher:" + fragment.who + ":" + System.identityHashCode(this) + ":" + (launches++);
        registered = registry.register(key, contract, result -> {
            unregister();
            callback.onActivityResult(result);
        });
        registered.launch(input, options);
    }

    @Override
    public void unregister() {
        if (registered != null) {
            registered.unregister();
            registered = null;
        }
    }

    @Override
    public ActivityResultContract<I, ?> getContract() {
        return contract;
    }
}
