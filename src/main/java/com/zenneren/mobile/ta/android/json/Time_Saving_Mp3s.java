package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * Serializable type with no fields or methods of its own.
 */
public class Time_Saving_Mp3s implements Serializable {
}
