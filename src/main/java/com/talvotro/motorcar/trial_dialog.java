/*
 * Shows, as soon as it is created, a dialog with the trial title, the trial detail text and a
 * single Ok button. That button is handled by DialogClickHandler2 with code 3.
 */
package com.talvotro.motorcar;

import android.os.Bundle;

import com.talvotro.motorcar.free.R;

import unnamed.AlertDialog2;
import unnamed.BaseActivity;
import unnamed.DialogBuilderWrapper;
import unnamed.DialogClickHandler2;

public class trial_dialog extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogBuilderWrapper b = new DialogBuilderWrapper(this);
        b.setPositiveButton("Ok", new DialogClickHandler2(3, this));
        // The title and message are set on the built dialog instead of the builder, just before it
        // is shown.
        AlertDialog2 builder = b.buildDialog();
        builder.setTitle(R.string.trial);
        builder.setMessage(getString(R.string.trial_detail));
        builder.show();
    }
}
