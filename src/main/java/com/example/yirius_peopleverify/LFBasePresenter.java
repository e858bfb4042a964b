/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.yirius_peopleverify;

public class LFBasePresenter {
}
