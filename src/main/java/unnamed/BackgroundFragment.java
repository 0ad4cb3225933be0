/*
 * Builds a horizontal strip of theme layout previews and registers a local broadcast receiver
 * while resumed, when MyMethods.isActive is set. onAttach stores the host Speed_Activity, which
 * onCreateView then uses for theme resources, for the save/load container and as the layout
 * manager's context. Each consecutive themed layout found gets a copy of that container naming the
 * layout. The copy is passed as arguments to a WidgetFragment3 added into its own inflated preview
 * view. These views are collected in previewLayouts for the adapter.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;

public class BackgroundFragment extends BaseFragment {

    public Speed_Activity activity;
    public LocalBroadcaster broadcastManager;

    public Speed_Activity listener;
    public FragmentManager childFragmentManager;
    /**
     * Preview views built in onCreateView, in theme layout order; recreated empty on every view
     * creation.
     */
    public ArrayList previewLayouts;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Speed_Activity) {
            activity =(Speed_Activity) context;

        }


        if (context instanceof Speed_Activity) {
            listener = (Speed_Activity) context;
        } else {
            // With a non-Speed_Activity host, listener stays null and an error is reported;
            // onCreateView depends on listener being set.
            ErrorReporter3.report(MessageBuilder.build(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        childFragmentManager = this.getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.maket_backgraund, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.maket_backgraund_rec);
         FrameLayout previewContainer = view.findViewById(R.id.maket_backgraund_frame);



        previewLayouts = new ArrayList();

        // Upper bound on previews: indices 0 to 9 are probed.
        int s = 10;


        SaveLoadContainer conteiner;

        // Fetched once for the last-used code; each preview below gets its own copy.
        conteiner = (listener.getModuleContainer(SaveLoad_Service.lastCode));


        // Probing stops at the first missing index, so a gap ends the strip: if layouts 0, 1 and 2
        // exist but 3 does not, three previews are built even when 5 exists.
        for (int i = 0; i < s; i++) {


            String current_maket = MyMethods.themeName + "maket" + i;

            Log.i("mfhfdhdf", "m " + current_maket);

            //проверяем существует ли макет тем

            if (listener.getThemeResources().getIdentifier(current_maket, "layout", MyMethods.appPackage) != 0) {


                WidgetFragment3 fragment = new WidgetFragment3();
                Bundle args = new Bundle();

 // Copied so each fragment's arguments carry their own layoutName rather than all sharing one
 // object that ends with the last name.
 SaveLoadContainer conteiner2 = conteiner.copy();
                conteiner2.layoutName = current_maket;
                args.putParcelable("SaveLoadConteiner", conteiner2);
                fragment.setArguments(args);


                ConstraintLayout previewLayout = (ConstraintLayout) inflater.inflate(R.layout.preview_layout,
                        previewContainer,
                        false);

                // A fresh id lets the transaction target this preview as the fragment's container,
                // distinct from the other previews.
                previewLayout.setId(View.generateViewId());
                previewLayout.setTag("fragment_base");


                // Keyed tag, stored apart from the plain tag set above, so both are kept.
                previewLayout.setTag(R.id.MAKET_ID, current_maket);



                previewContainer.addView(previewLayout);

 if (childFragmentManager==null)childFragmentManager = getChildFragmentManager();
                BackStackRecord fragmentTransaction = new BackStackRecord(this.childFragmentManager);


                // Places the widget fragment into this preview by its generated id.
                fragmentTransaction.doAddOp(previewLayout.getId(), fragment, "widget" + conteiner2.id, 1);

                fragmentTransaction.commitInternal(false);




                previewLayouts.add(previewLayout);



            } else  {
                //если не существует выходим из цыкла
                break;
            }

        }




            LinearLayoutManager layoutManager = new LinearLayoutManager(listener);
         // 0 is the horizontal orientation of LinearLayoutManager.
         layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);



            // s (10) is also the adapter's view type for this fragment: one row per entry of
            // previewLayouts.
            MultiTypeAdapter adapter = new MultiTypeAdapter(s, this);
        recyclerView.setAdapter(adapter);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    /**
     * Built with mode 0 and kept for the fragment's life, so the same instance is registered in
     * onResume and unregistered in onPause.
     */
    public final WidgetBroadcastReceiver widgetUpdateReceiver = new WidgetBroadcastReceiver(0);

    @Override
    public void onResume() {
        super.onResume();

        // Listens for the "Widget_Update" action only when MyMethods.isActive is set.
        if (MyMethods.isActive) {
            if (broadcastManager == null) broadcastManager = LocalBroadcaster.getInstance(activity);
            broadcastManager.registerReceiver(widgetUpdateReceiver, new IntentFilter("Widget_Update"));
        }
    }
    @Override
    public void onPause() {
        super.onPause();


        // The broadcaster is fetched lazily here too, since onResume may not have created it.
        if (broadcastManager == null) broadcastManager = LocalBroadcaster.getInstance(activity);

        broadcastManager.unregisterReceiver(widgetUpdateReceiver);
    }

    @Override
    public void onLowMemory() {
    }


}
