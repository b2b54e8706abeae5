/*
 * Groups three AlertCondition thresholds under fast, normal and slow; each one is null until it is
 * populated.
 */
package com.zenneren.mobile.ta.android.json;

public class AlertConditions {

    private AlertCondition fast;
    private AlertCondition normal;
    private AlertCondition slow;

    public AlertCondition getFast() {
        return fast;
    }

    public AlertCondition getNormal() {
        return normal;
    }

    public AlertCondition getSlow() {
        return slow;
    }
}
