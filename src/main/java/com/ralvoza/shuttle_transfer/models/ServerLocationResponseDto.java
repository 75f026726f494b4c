/*
 * Mutable bean of two longs, a float and a boolean, each reached through a getter and setter named
 * after its short field.
 */
package com.ralvoza.shuttle_transfer.models;

public class ServerLocationResponseDto {
    private long LRI;
    private long TI;
    private float LRD;
    private boolean S;

    public long getLRI() {
        return LRI;
    }

    /**
     * The setter parameter names are the only hint to each field's meaning; no range is checked,
     * so zero or negative values are stored as given.
     */
    public void setLRI(long locationRequestInterval) {
        this.LRI = locationRequestInterval;
    }

    public long getTI() {
        return TI;
    }

    public void setTI(long timeInterval) {
        this.TI = timeInterval;
    }

    public float getLRD() {
        return LRD;
    }

    public void setLRD(float locationDisplacement) {
        this.LRD = locationDisplacement;
    }

    public boolean isS() {
        return S;
    }

    public void setS(boolean shouldSync) {
        this.S = shouldSync;
    }
}
