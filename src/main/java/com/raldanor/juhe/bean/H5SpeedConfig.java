/*
 * Carries an int status and a min/max pair of doubles as a plain serializable bean; the setters
 * store values unchecked, so nothing keeps min at or below max.
 */
package com.raldanor.juhe.bean;

import java.io.Serializable;

public class H5SpeedConfig implements Serializable {
    private int status;
    private double max;
    private double min;

    /**
     * The no-arg constructor leaves status at 0 and both bounds at 0.0 until the setters run.
     */
    public H5SpeedConfig () {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus( int status ) {
        this.status = status;
    }

    public double getMin() {
        return min;
    }

    public void setMin( double min ) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax( double max ) {
        this.max = max;
    }
}
