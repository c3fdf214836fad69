/*
 * Names the three button roles a dialog can report: positive, neutral, negative.
 */
package com.zendeno.gyroboard.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
