/*
 * Shows a vertical RecyclerView list with a remove button for one module element, fitted into its
 * parent by ConstraintLayout constraints. onCreate reads the module id from the arguments, and
 * onCreateView uses it to find the element, inflate the layout and attach the adapter. The click
 * handler clears the list and removes the stored error keys from the "widget_pref" preferences.
 * onResume and onPause start and stop refreshTask on the shared handler, keeping the paused flag
 * in step.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

public class DiagnosticFragment
        extends BaseFragment implements View.OnClickListener {

    /**
     * Zero means no module lookup, so onCreateView takes the element from the
     * "SaveLoadModuleElement" parcelable instead.
     */
    public int moduleId;
    public MultiTypeAdapter adapter;
    /**
     * Backs the list; onClick empties it and notifies the adapter, and it outlives each recreated
     * view.
     */
    public ArrayList items;
    public Speed_Activity activity;
    public Speed_Activity hostActivity;
    /**
     * Created with the fragment, so it posts to the thread that built the fragment.
     */
    public final Handler handler = new Handler();
    public boolean paused = false;
    public final DispatchRunnable refreshTask = new DispatchRunnable(5, this);

    public DiagnosticFragment() {
        moduleId = 0;
        this.items = new ArrayList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a Speed_Activity host sets both fields, and both get the same object; any other
        // context leaves them null and reports an error naming the context, yet attaching goes on.
        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            activity = (Speed_Activity) context;
        } else {
            ErrorReporter.report(MessageBuilder.build(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public void onStart() {
        called = true;
    }

    @Override
    public void onStop() {
        called = true;
    }

    @Override
    public void onDestroyView() {
        called = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments moduleId stays 0.
        if (arguments != null) {
            this.moduleId = arguments.getInt("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        WidgetElement element = null;
        // For example, moduleId 7 looks the element up by 7; moduleId 0 with no arguments leaves
        // it null.
        if (this.moduleId != 0) {
            element = Speed_Activity.getModuleElement(this.moduleId);
        } else if (this.arguments != null) {
            element = this.arguments.getParcelable("SaveLoadModuleElement");
        }
        WidgetElement id = element;
        // With no element the fragment gets no view, and the adapter and button listener are never
        // set up.
        if (id == null) {
            return null;
        }
        View layoutDiagnostic = paramLayoutInflater.inflate(R.layout.diagnostic, paramViewGroup, false);
        RecyclerView viewRecycler = layoutDiagnostic.findViewById(R.id.recycler_diagnostic);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layoutDiagnostic.getLayoutParams();
        if (lp == null) {
            lp = new ConstraintLayout.LayoutParams(0, 0);
        }
        // In ConstraintLayout a size of 0 means match constraints, so the four constraints below
        // set the size.
        lp.width = 0;
        lp.height = 0;

        // A preview parent pins the view to its fixed preview guides; other parents use the ids
        // stored on the element.
        if (paramViewGroup instanceof preview_layout) {
            lp.leftToLeft = R.id.preview_left;
            lp.topToTop = R.id.preview_top;
            lp.rightToRight = R.id.preview_right;
            lp.bottomToBottom = R.id.preview_bottom;
        } else if (paramViewGroup instanceof ConstrainedLayout) {
            lp.leftToLeft = id.leftId;
            lp.topToTop = id.topId;
            lp.rightToRight = id.rightId;
            lp.bottomToBottom = id.bottomId;
        } else {
            boolean parent = Speed_Activity.isResumed;
            // The new id is also written to the element's viewId, so the element records which
            // view shows it.
            int id1 = View.generateViewId();
            layoutDiagnostic.setId(id1);
            id.viewId = id1;

            lp.leftToLeft = id.leftId;
            lp.topToTop = id.topId;
            lp.rightToRight = id.rightId;
            lp.bottomToBottom = id.bottomId;
        }

        layoutDiagnostic.setLayoutParams(lp);
        viewRecycler.addOnScrollListener(new PagerScrollListener(0));
        ((Button) layoutDiagnostic.findViewById(R.id.remove_diagnostic)).setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(paramLayoutInflater.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        viewRecycler.setLayoutManager(layoutManager);

        // A new adapter is made on every view creation, while items is kept.
        adapter = new MultiTypeAdapter(6, this);
        viewRecycler.setAdapter(adapter);
        return layoutDiagnostic;
    }

    @Override
    public void onActivityCreated() {
    }

    @Override
    public void onPause() {
        called = true;
        paused = true;
        // A null token removes every pending callback and message, so no queued refreshTask runs
        // while paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        called = true;
        paused = false;
        // Posted at once, after paused is cleared.
        handler.post(refreshTask);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View paramViewTarget) {
        // Only the remove button is given this listener.
        this.items.clear();
        this.adapter.notifyDataSetChanged();
        // Mode 0 is private; putting null for a key removes it.
        SharedPreferences prefError = this.hostActivity.getSharedPreferences("widget_pref", 0);
        SharedPreferences.Editor edtError = prefError.edit();
        edtError.putString("error", null);
        edtError.putString("error_test", null);
        edtError.putString("start", null);
        edtError.apply();
    }

    @Override
    public void onDestroy() {
        called = true;
    }

    @Override
    public void onDetach() {
        called = true;
    }

    @Override
    public void onLowMemory() {
        called = true;
    }
}
