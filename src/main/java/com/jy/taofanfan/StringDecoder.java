/*
 * Identity function on strings; null comes back as null.
 */
package com.jy.taofanfan;

/**
 * Hidden strings stay as they are: decode returns its argument unchanged.
 */
public class StringDecoder {

    public static String decode(String s) {
        return s;
    }
}
