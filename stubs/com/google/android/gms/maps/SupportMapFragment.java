// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which no registry serves here.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.GoogleMapDelegate;

/**
 * A fragment showing a Google map. It is a fragment of the program's own fragment framework
 * (BaseFragment, the app's copy of the support Fragment the library is built on). Its view is an
 * empty frame; the map itself is the stand-in GoogleMap, made by a GoogleMapDelegate when the
 * view is created. Callbacks handed to getMapAsync before that wait in the helper's list.
 */
public class SupportMapFragment extends BaseFragment {

    /** Holds the map delegate once the view exists and the callbacks waiting for it. */
    public static final class MapHelper {
        public GoogleMapDelegate delegate;
        public final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    }

    public final MapHelper mapHelper = new MapHelper();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /** The callback gets the map on the main thread once it exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // No thread check here, unlike the library, which throws IllegalStateException when
        // getMapAsync is called off the main thread.
        if (mapHelper.delegate != null) {
            mapHelper.delegate.getMapAsync(callback);
        } else {
            mapHelper.pendingCallbacks.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        mapHelper.delegate = new GoogleMapDelegate(frame, inflater.getContext(), null);
        mapHelper.delegate.onCreate(savedInstanceState);
        for (OnMapReadyCallback callback : mapHelper.pendingCallbacks) mapHelper.delegate.getMapAsync(callback);
        mapHelper.pendingCallbacks.clear();
        return frame;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapHelper.delegate != null) mapHelper.delegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapHelper.delegate != null) mapHelper.delegate.onResume();
    }

    @Override
    public void onPause() {
        if (mapHelper.delegate != null) mapHelper.delegate.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mapHelper.delegate != null) mapHelper.delegate.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The delegate is destroyed with the view here; the library forwards onDestroyView at this
        // point and onDestroy only when the fragment itself is destroyed.
        if (mapHelper.delegate != null) mapHelper.delegate.onDestroy();
        mapHelper.delegate = null;
        super.onDestroyView();
    }
}
