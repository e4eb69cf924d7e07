/*
 * Plain holder for four ints. The fields are public, so direct access and the accessors read and
 * write the same values.
 */
package com.meltavex.filter.gpuimage.face;

public class IntQuad {
    /**
     * There is no validation or ordering between the four values; callers decide what each one
     * means.
     */
    public int first;
    public int second;
    public int third;
    public int fourth;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public int getFourth() {
        return fourth;
    }

    public void setFourth(int fourth) {
        this.fourth = fourth;
    }
}
