/*
 * Two public mutable int fields, set by the constructor, unchecked.
 */
package com.igaworks.adpopcorn.style;

/**
 * A size in dp.
 */
public class APSize {
    public int width;
    public int height;

    public APSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
