/*
 * Plain holder of a whole-number aixin value and its time string.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * One loving-heart row.
 */
public class LovingHeartDetail {

    /**
     * aixin is a long, so only whole numbers fit.
     */
    private long aixin;
    private String cTime;

    public long getAixin() {
        return aixin;
    }

    public void setAixin(long aixin) {
        this.aixin = aixin;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }
}
