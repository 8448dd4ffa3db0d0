package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * Annotation point of a route; part of the Serializable Routes.
 */
public class AnnotationGeoPoint implements Serializable {
}
