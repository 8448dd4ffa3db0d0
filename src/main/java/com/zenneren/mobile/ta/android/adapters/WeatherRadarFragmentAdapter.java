package com.zenneren.mobile.ta.android.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenneren.mobile.ta.android.fragment.WeatherRadarFragment;

/**
 * Pages of the weather radar pager on the map screen; the radar player is the only page there is.
 */
public class WeatherRadarFragmentAdapter extends FragmentStateAdapter {

    public WeatherRadarFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return WeatherRadarFragment.getInstance();
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
