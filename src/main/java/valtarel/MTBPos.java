/*
 * Mutable holder of three int values, hw, rw and unsch. The constructor sets all three, and each
 * one also has its own getter and setter.
 */
package valtarel;

public class MTBPos {
    /**
     * Package-private, so code in the same package can read and write the fields directly without
     * the accessors.
     */
    int hw;
    int rw;
    int unsch;

    public MTBPos(int hw, int rw, int unsch) {
        this.hw = hw;
        this.rw = rw;
        this.unsch = unsch;
    }

    public int getHw() {
        return hw;
    }

    public void setHw(int hw) {
        this.hw = hw;
    }

    public int getRw() {
        return rw;
    }

    public void setRw(int rw) {
        this.rw = rw;
    }

    public int getUnsch() {
        return unsch;
    }

    public void setUnsch(int unsch) {
        this.unsch = unsch;
    }



}
