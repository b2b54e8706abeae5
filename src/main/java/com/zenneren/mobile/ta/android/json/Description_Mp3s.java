/*
 * Empty serializable type that declares no fields or methods.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class Description_Mp3s implements Serializable {
}
