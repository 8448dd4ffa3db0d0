/*
 * Asks the user to confirm, then deletes one row's favourite camera group from My 511 and, once
 * the server accepts, from the cached favourites. onClick finds the group from the button's tag
 * and passes it with its display name to the static remove. remove turns each camera into a
 * FavCamera and posts all of them as one JSON array to the delete URL. The cache and list views
 * change only in the success callback; a failure shows only a toast.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.FavCamera;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;

import java.util.ArrayList;

/**
 * Remove button of a row of the favourite camera list on the map screen (the row position is the
 * button's tag). After confirmation the row's camera group is deleted from My 511 and from the
 * cached favourites, and the list is built again.
 */
public class RemoveClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        final MainActivity activity = (MainActivity) v.getContext();
        int position = (Integer) v.getTag();
        // A tag at or past the end of the current groups list, for example after an earlier
        // removal shrank it, ends the click with no dialog.
        if (position >= MainActivity.getFavouriteCameraGroups(activity).size()) return;
        final ArrayList<My511Camera> group = (ArrayList<My511Camera>) MainActivity.getFavouriteCameraGroups(activity).get(position);
        // The first camera's display name stands for the whole group in the dialog and in the
        // success toast.
        final String name = group.get(0).getDisplayName();
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.remove_fav_camera_confirmation,
                        activity.getString(R.string.favourite), name))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        remove(activity, group, name);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public static void remove(final MainActivity activity, final ArrayList<My511Camera> group, final String name) {
        ArrayList<FavCamera> cameras = new ArrayList<>();
        for (My511Camera camera : group) {
            FavCamera fav = new FavCamera();
            fav.setId(camera.getId());
            fav.setNickname(camera.getDisplayName());
            // The agency is the part of the id after the last "--", else the configured default.
            String agencyId = TAConfigurations.getString("default_agency_id", "1");
            // Example: "cam12--7" gives "7" and agency 7. "cam12--" gives an empty string, which
            // Integer.valueOf rejects, so agency 1 is used.
            if (camera.getId() != null && camera.getId().lastIndexOf("--") != -1)
                agencyId = camera.getId().substring(camera.getId().lastIndexOf("--") + 2);
            try {
                fav.setAgencyId(Integer.valueOf(agencyId));
            } catch (Exception e) {
                fav.setAgencyId(1);
            }
            cameras.add(fav);
        }

        String webUrl = TAConfigurations.getString("web_url", "");
        // This keeps exactly one slash before the path and saves the corrected value, so later
        // reads already end in "/". An empty setting becomes "/".
        if (webUrl != null && !webUrl.endsWith("/")) {
            webUrl += "/";
            TAConfigurations.setString("web_url", webUrl);
        }
        String url = webUrl + TAConfigurations.getString("delete_user_camera_url", "api/my511/DeleteUserCamera");
        ServerDelegate.favMy511CamerasRequest(url, new Gson().toJson(cameras), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<My511Camera> favourites = CurrentFavouriteLists.getInstance().getMy511Cameras();
                // Each group member removes at most one cached entry, the last one whose id
                // matches ignoring case. A camera not in the cache is skipped.
                for (My511Camera camera : group)
                    for (int i = favourites.size() - 1; i >= 0; i--)
                        if (favourites.get(i).getId().equalsIgnoreCase(camera.getId())) {
                            favourites.remove(i);
                            break;
                        }
                // The cache is edited first so that the rebuilt list and the adapter refresh no
                // longer show the group.
                MainActivity.updateCamerasList(activity);
                MainActivity.getUserCamerasAdapter(activity).notifyDataSetChanged();
                ToastHelper.showShortDurationToast(activity, activity.getString(R.string.remove_fav_camera_successfully, name));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The cache and the list stay unchanged, so the row remains and the user can try
                // again.
                ToastHelper.showShortDurationToast(activity, activity.getString(R.string.network_error_retry));
            }
        });
    }
}
