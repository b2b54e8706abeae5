/*
 * One route instruction: its text and a length value that reads 0.0 when absent.
 */
package com.zenneren.mobile.ta.android.json;

public class Remote511RouteInstruction {

    private String Instruction;
    private double Length;

    public String getInstruction() {
        return Instruction;
    }

    public double getLength() {
        return Length;
    }
}
