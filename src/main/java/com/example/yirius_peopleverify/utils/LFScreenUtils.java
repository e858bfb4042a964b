package com.example.yirius_peopleverify.utils;

public class LFScreenUtils {
    /**
     * Screen width in pixels, set by the screen that opens HelpActivity; 0 until then.
     */
    public static int sScreenWidth;
}
