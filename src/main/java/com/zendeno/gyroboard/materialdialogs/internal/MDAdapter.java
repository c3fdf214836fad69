/*
 * Lets an adapter be handed the MaterialDialog it belongs to through setDialog.
 */
package com.zendeno.gyroboard.materialdialogs.internal;

import com.zendeno.gyroboard.materialdialogs.MaterialDialog;

public interface MDAdapter {

    void setDialog(MaterialDialog dialog);

}
