/*
 * Empty serializable type that declares no fields or methods.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class AnnotationGeoPoint implements Serializable {
}
