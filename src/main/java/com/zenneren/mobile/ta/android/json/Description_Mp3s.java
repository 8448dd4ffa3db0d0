package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * Description clip of a route; part of the Serializable Routes.
 */
public class Description_Mp3s implements Serializable {
}
