package com.zenneren.mobile.ta.android;

/**
 * Camera screen chosen when "enable_feature_group_camera" is on. The grouped payload (one
 * Cameras with its GroupedCameras views in "camera_data") is already read by
 * NewTrafficCameraNoGroupingActivity, so this is the same screen under the name the map uses.
 */
public class NewTrafficCameraActivity extends NewTrafficCameraNoGroupingActivity {
}
