/*
 * Mutable triple of integers x, y and z with plain getters and setters; all three are 0 until set.
 */
package com.zenneren.mobile.ta.android.json;

public class XYZCoordinate {

    private int x;
    private int y;
    private int z;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
