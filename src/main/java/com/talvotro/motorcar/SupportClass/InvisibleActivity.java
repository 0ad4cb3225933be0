/*
 * Activity that finishes as soon as it is created, returning RESULT_OK with the integer extra
 * "ProbegAll". The value is the sum of MyMethods.extra_dist5 and plus_dist when extra_dist5 is
 * nonzero, otherwise the OdometerSource total distance. Either value is divided by 1000 with
 * truncation, so 12345 gives 12.
 */
package com.talvotro.motorcar.SupportClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvotro.motorcar.MyMethods;

import unnamed.OdometerSource;

public class InvisibleActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent resultValue = new Intent();
        Log.i("stat5346ic_m54545645", "InvisibleActivity "+(int)(MyMethods.extra_dist5+MyMethods.plus_dist));                    // вывожу в лог показания текущего пробега

        if (MyMethods.extra_dist5 != 0){
            resultValue.putExtra("ProbegAll", (int)(MyMethods.extra_dist5+MyMethods.plus_dist)/1000);
        } else {
            resultValue.putExtra("ProbegAll", (int) OdometerSource.getInstance(this).getTotalDistance()/1000);
        }

        setResult(RESULT_OK, resultValue);
        finish();
    }
}
