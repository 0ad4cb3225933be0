/*
 * Shows the running package name from About.currentPackageName in a long toast when a view is
 * long-pressed.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.talvotro.motorcar.About;

/**
 * Long press on the About screen's app icon: shows which package (build) is running, since the
 * free, paid and Huawei builds look alike.
 */
public final class ImageLongClickListener implements View.OnLongClickListener {
    public final About about;

    public ImageLongClickListener(About about) {
        this.about = about;
    }

    @Override
    public boolean onLongClick(View view) {
        Toast.makeText(about, About.currentPackageName, Toast.LENGTH_LONG).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
