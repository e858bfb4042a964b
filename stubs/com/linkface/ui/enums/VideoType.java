/*
 * Stand-in for the face-liveness SDK's video recording enum: not served here.
 */
package com.linkface.ui.enums;

public enum VideoType {
    NO, LOW, HIGH
}
