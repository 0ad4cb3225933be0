/*
 * Binds one removable diagnostic row. Tapping its remove button deletes the entry from the owning
 * fragment's list and tells that fragment's adapter. It then rewrites the saved list in
 * widget_pref from what remains.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.free.R;

public final class DiagnosticViewHolder extends ViewHolderBase implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final AppCompatTextView errorView;

    public DiagnosticViewHolder(MultiTypeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        AppCompatImageView clearButton = (AppCompatImageView) view.findViewById(R.id.item_diagnostic_remove);
        View findViewById = view.findViewById(R.id.item_diagnostic_error);
        this.errorView = (AppCompatTextView) findViewById;
        clearButton.setOnClickListener(this);
    }

    @Override 
    public final void onClick(View view) {
        DiagnosticFragment data = (DiagnosticFragment) this.adapter.data;
        data.items.remove(getPosition());
        data.adapter.notifyItemRemoved(getPosition());
        StringBuilder res = new StringBuilder();
        // Each remaining item gets a trailing comma, so items "a" and "b" are saved as "a,b,"
        // under "start". An empty list saves an empty string.
        for (Object item : data.items) {
            String value= (String) item;
            res.append(value);
            res.append(",");
        }
        String str = res.toString();
        SharedPreferences preferences = data.hostActivity.getSharedPreferences("widget_pref", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("start", str);
        editor.apply();
    }
}
