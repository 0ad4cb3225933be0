/*
 * Settings screen for two display checkboxes stored in the "widget_pref" preferences: volume
 * display and song display. On creation it also applies the saved fullscreen and orientation
 * settings, and the screen brightness when "enable_light" is on. On Android M and above, turning
 * song display on requires the overlay permission. Without it, the preference is saved as false
 * and the system permission screen opens with request code 11, and onActivityResult then sets the
 * box and preference from the actual permission. The selected player in "Player_SP" decides
 * whether the song checkbox is enabled; it is read again on each resume.
 */
package com.talvotro.motorcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

public class Setting_Player extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener
{

    MyMethods app;
    CheckBox songDisplayBox;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_player);

        app=(MyMethods)getApplication();

        // Must come after setContentView because it looks up views in that layout.
        updatePlayerViews();
        final SharedPreferences Light_SP = getSharedPreferences("Light_SP", MODE_PRIVATE);
        if (Light_SP.getBoolean("enable_light",false))
        {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            // The brightness comes from the static MyMethods.alphaLevel and is applied only when
            // the light preference is on.
            layout.screenBrightness = MyMethods.alphaLevel;
            getWindow().setAttributes(layout);
        }
        final SharedPreferences sp = getSharedPreferences("widget_pref", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();

        boolean wChecked = sp.getBoolean("wChecked", false);
        setFullscreen(wChecked);

        boolean wChecked_orient = sp.getBoolean("wChecked_orient", false);
        applyOrientation(wChecked_orient);

        boolean wChecked_vol = sp.getBoolean("wChecked_vol", false);
        CheckBox volDisplayBox = (CheckBox) findViewById(R.id.checkVolDisplay);
        volDisplayBox.setChecked(wChecked_vol);

        // Kept in a field because onActivityResult must update the same box later.
        songDisplayBox = (CheckBox) findViewById(R.id.checkSongDisplay);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            boolean wChecked_windows_song = sp.getBoolean("wChecked_windows_song", false);
            if (wChecked_windows_song)
            {
                // Handles a permission withdrawn after the setting was saved: the stored value is
                // reset, the box is cleared, and the permission screen is shown again.
                if (!Settings.canDrawOverlays(this))
                {
                    editor.putBoolean("wChecked_windows_song", false).commit();
                    songDisplayBox.setChecked(false);
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 11);
                }
                else
                {
                    songDisplayBox.setChecked(wChecked_windows_song);
                }
            }
            else
            {
                songDisplayBox.setChecked(false);
            }
        }
        else
        {
            // Below M there is no runtime overlay check, so the stored value is used as is and
            // defaults to true when absent.
            boolean wChecked_windows_song = sp.getBoolean("wChecked_windows_song", true);
            songDisplayBox.setChecked(wChecked_windows_song);
        }
        // The listeners are attached only after the initial setChecked calls, so restoring saved
        // state does not trigger onCheckedChanged and write it back.
        songDisplayBox.setOnCheckedChangeListener(this);
        volDisplayBox.setOnCheckedChangeListener(this);
    }

    private void updatePlayerViews()
    {
        SharedPreferences sp = getSharedPreferences("Player_SP",MODE_PRIVATE);
        // Player 0 disables and greys out the song checkbox, and players 1 and 2 enable it. Any
        // other value leaves the views as they already are.
        int player_number=sp.getInt("selected_player",0);
        CheckBox checkSongDisplay = (CheckBox) findViewById(R.id.checkSongDisplay);
        TextView tv5 = (TextView) findViewById(R.id.tv);
        if (player_number==0)
        {
            checkSongDisplay.setEnabled(false);
            tv5.setTextColor(Color.parseColor("#ff737575"));
        }
        if (player_number==1)
        {
            checkSongDisplay.setEnabled(true);
            tv5.setTextColor(Color.parseColor("#ffecefef"));
        }
        if (player_number==2)
        {
            checkSongDisplay.setEnabled(true);
            tv5.setTextColor(Color.parseColor("#ffecefef"));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        updatePlayerViews();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        final SharedPreferences sp = getSharedPreferences("widget_pref", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();

        switch (buttonView.getId())
        {
            case R.id.checkVolDisplay:
                editor.putBoolean("wChecked_vol", isChecked);
                editor.commit();
                break;
            case R.id.checkSongDisplay:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    if (isChecked)
                    {
                        // The box stays checked while the stored value is false; onActivityResult
                        // brings the two back into agreement once the permission screen returns.
                        if (!Settings.canDrawOverlays(this))
                        {
                            editor.putBoolean("wChecked_windows_song", false);
                            editor.commit();

                            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 11);
                        }
                        else
                        {
                            editor.putBoolean("wChecked_windows_song", isChecked);
                            editor.commit();
                        }
                    }
                    else
                    {
                        editor.putBoolean("wChecked_windows_song", isChecked);
                        editor.commit();
                    }
                }
                else
                {
                    editor.putBoolean("wChecked_windows_song", isChecked);
                    editor.commit();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 11:
                final SharedPreferences sp = getSharedPreferences("widget_pref", MODE_PRIVATE);
                final SharedPreferences.Editor editor = sp.edit();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    // The result code is ignored and the permission is checked again directly. If
                    // setChecked changes the box, it also fires onCheckedChanged, which on this
                    // path stores the same value.
                    if (!Settings.canDrawOverlays(this))
                    {
                        songDisplayBox.setChecked(false);
                        editor.putBoolean("wChecked_windows_song", false);
                        editor.commit();
                    }
                    else
                    {
                        songDisplayBox.setChecked(true);
                        editor.putBoolean("wChecked_windows_song", true);
                        editor.commit();
                    }
                }

                break;
        }
    }

    public void Player(View view)
    {
        startActivity(new Intent(this,Dialog_Player.class));
    }
    private void applyOrientation(boolean isChecked)
    {
        if (isChecked)
        {
            // Sensor landscape allows either landscape direction; otherwise the screen is fixed to
            // plain landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setFullscreen(boolean isChecked) {
        if (isChecked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean noError;
        switch (item.getItemId())
        {
            case R.id.back :
                finish();
                // Called right after finish so the given animations replace the default exit
                // transition.
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
                noError = true;
                break;
            default :
                noError = super.onOptionsItemSelected(item);
                break;
        }
        return noError;
    }

}
