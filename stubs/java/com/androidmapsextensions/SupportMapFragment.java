// Stand-in for android-maps-extensions' SupportMapFragment (not on this host): a plain fragment whose view is an
// empty map area; it hands its GoogleMap to the ready callbacks once the view exists, and turns taps, long presses
// and drags on the view into map clicks and camera moves.
package com.androidmapsextensions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public static SupportMapFragment newInstance() { return new SupportMapFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        GestureDetector gestures = new GestureDetector(inflater.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) { return true; }

            @Override public boolean onSingleTapConfirmed(MotionEvent e) { map.tap(e.getX(), e.getY()); return true; }

            @Override public void onLongPress(MotionEvent e) { map.longPress(e.getX(), e.getY()); }

            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { map.drag(dx, dy); return true; }
        });
        view.setOnTouchListener((v, e) -> gestures.onTouchEvent(e));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) deliver(callback);
        pending.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    public void getExtendedMapAsync(OnMapReadyCallback callback) {
        if (map == null) pending.add(callback); else deliver(callback);
    }

    private void deliver(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> { if (map != null) callback.onMapReady(map); });
    }
}
