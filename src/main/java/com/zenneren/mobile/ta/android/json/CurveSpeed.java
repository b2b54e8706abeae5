/*
 * Inherits every member of OldCurveSpeed and declares none of its own.
 */
package com.zenneren.mobile.ta.android.json;

public class CurveSpeed extends OldCurveSpeed {
}
