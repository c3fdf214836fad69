/*
 * Two dialog theme choices, LIGHT and DARK, as plain enum constants.
 */
package com.zendeno.gyroboard.materialdialogs;

public enum Theme {
    LIGHT, DARK
}
