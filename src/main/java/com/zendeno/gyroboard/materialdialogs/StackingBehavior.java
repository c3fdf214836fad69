/*
 * Three stacking choices, ALWAYS, ADAPTIVE and NEVER, as plain enum constants.
 */
package com.zendeno.gyroboard.materialdialogs;

public enum  StackingBehavior {
    ALWAYS,
    ADAPTIVE,
    NEVER
};
