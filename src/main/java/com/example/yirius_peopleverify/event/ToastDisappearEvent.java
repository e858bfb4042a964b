/*
 * An event object with no fields, so posting an instance of this type is the whole signal.
 */
package com.example.yirius_peopleverify.event;

public class ToastDisappearEvent {
    public ToastDisappearEvent() {
        super();
    }
}
