package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * Time-saving clip of a route; part of the Serializable Routes.
 */
public class Time_Saving_Mp3s implements Serializable {
}
