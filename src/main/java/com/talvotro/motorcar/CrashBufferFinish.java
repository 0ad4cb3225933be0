/*
 * Shows a buy-pro dialog without a layout of its own. onCreate first sets "wChecked_startclock" to
 * true in "widget_pref". It then builds the dialog through DialogBuilderWrapper with a buy button
 * and a delete button, handled by BuyDialogListener with codes 0 and 1.
 */
package com.talvotro.motorcar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.talvotro.motorcar.free.R;

import unnamed.AlertDialog2;
import unnamed.AlertDialogParams;
import unnamed.BaseActivity;
import unnamed.DialogBuilderWrapper;
import unnamed.BuyDialogListener;

public class CrashBufferFinish extends BaseActivity {

    public static final int DEFAULT_CODE=0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences spwidget = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor=spwidget.edit();
        prefsEditor.putBoolean("wChecked_startclock",true);
        // apply saves in the background, while the in-memory preference value changes at once.
        prefsEditor.apply();
        DialogBuilderWrapper dialogBuilder = new DialogBuilderWrapper(this);
        dialogBuilder.setPositiveButton(getString(R.string.buy), new BuyDialogListener(this, 0));
        String negativeText = getString(R.string.delete);
        BuyDialogListener negativeListener = new BuyDialogListener(this, 1);
        // The negative button is not set through a builder method; its text and listener are
        // written straight into the wrapper's AlertDialogParams before buildDialog is called.
        AlertDialogParams params = (AlertDialogParams) dialogBuilder.value;
        params.negativeButtonText = negativeText;
        params.negativeButtonListener = negativeListener;
        AlertDialog2 dialog2 = dialogBuilder.buildDialog();
        dialog2.setTitle(R.string.buy_pro);
        dialog2.setMessage(getString(R.string.buy_pro_detail));
        dialog2.show();
    }

}
