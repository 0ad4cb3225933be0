/*
 * A broadcast receiver whose kind, fixed at construction, picks one of two handlers. Both act on
 * the owning PhotoGridFragment.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.SaveLoad_Service;

public final class SettingsBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final PhotoGridFragment owner;

    public SettingsBroadcastReceiver(PhotoGridFragment photoGridFragment, int i) {
        this.kind = i;
        this.owner = photoGridFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Kind 0 handles edit-mode and colour messages. Any other kind handles load results. A
        // null intent does nothing in either case.
        int i = this.kind;
        PhotoGridFragment photoGridFragment = this.owner;
        switch (i) {
            case 0:
                if (intent != null) {
                    String stringExtra = intent.getStringExtra("action");
                    String stringExtra2 = intent.getStringExtra("tip");
                    // The action is checked before the tip, so "exit_edit_mode" unregisters the
                    // fragment's colorReceiver even when a colour tip is also present.
                    if (stringExtra != null && stringExtra.equals("exit_edit_mode")) {
                        photoGridFragment.getBroadcastManager().unregisterReceiver(photoGridFragment.colorReceiver);
                        return;
                    } else if (stringExtra2 != null && stringExtra2.equals("color_name")) {
                        // While resumed, the new colour is stored and applied right away. Otherwise
                        // it is only stored. A missing extra gives colour 0.
                        if (photoGridFragment.resumed) {
                            if (photoGridFragment.recyclerView.getAdapter() != null) {
                                photoGridFragment.m_InstanceState = intent.getIntExtra("color", 0);
                                // The loop runs to the adapter's item count but reads attached
                                // child views. getChildAt returns null past the last child, and
                                // those indices are skipped. For example, with 20 items and 8
                                // attached rows, only the rows at indices 0 to 7 are recoloured.
                                for (int i2 = 0; i2 < photoGridFragment.recyclerView.getAdapter().getItemCount(); i2++) {
                                    View childAt = photoGridFragment.recyclerView.getChildAt(i2);
                                    if (childAt != null) {
                                        // Only the child view tagged "name" in each row gets the
                                        // new colour.
                                        AppCompatTextView appCompatTextView = (AppCompatTextView) childAt.findViewWithTag("name");
                                        if (appCompatTextView != null) {
                                            appCompatTextView.setTextColor(photoGridFragment.m_InstanceState);
                                        }
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        photoGridFragment.m_InstanceState = intent.getIntExtra("color", 0);
                        return;
                    } else if (stringExtra2 != null && stringExtra2.equals("color_widget")) {
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                if (intent != null) {
                    String stringExtra3 = intent.getStringExtra("action");
                    // The element is read only to check that it is present; its contents are not
                    // used.
                    WidgetElement widgetElement = (WidgetElement) intent.getParcelableExtra("SaveLoadModuleElement");
                    // Releases only when both extras are present and the fragment's nonzero
                    // elementId matches SaveLoad_Service.loadCounter.
                    if (stringExtra3 != null && widgetElement != null && photoGridFragment.elementId != 0 && photoGridFragment.elementId == SaveLoad_Service.loadCounter) {
                        photoGridFragment.release();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
