package com.dorvetec.model.inner;

/**
 * A count filled in by a call, read by its caller afterwards.
 */
public class ItemCount {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
