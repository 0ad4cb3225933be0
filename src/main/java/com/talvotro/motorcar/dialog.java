/*
 * Handles a dialog-styled screen of actions for one item. onCreate copies the item's position, id,
 * name, folder, app, fragment, cycle flag and element count from the launching intent. Each button
 * ends the screen with a result Intent whose "action" code tells the caller what to do, or opens a
 * nested rename dialog or folder chooser. The OK button, a tap on the background layout and the
 * back key all return action 13 with the element count and the checkbox state. While the flag
 * received in "cycle_scroll" is true, every item action shows a toast instead of acting.
 */
package com.talvotro.motorcar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.motorcar.free.R;

import unnamed.EditTextOkListener;
import unnamed.FolderChoiceFragment;
import unnamed.ResourceCallback;
import unnamed.FragmentManager;

/**
 * The Activity behavior comes from ResourceCallback, and this class is also its own click listener
 * for every button, the background layout and the checkbox.
 */
public class dialog extends ResourceCallback implements View.OnClickListener {
    public static final int DEFAULT_STATE;
    /**
     * Replaced in onCreate by the "pos" extra, defaulting to 0.
     */
    public int pos = 0;
    /**
     * Replaced in onCreate by the "id" extra, defaulting to -1.
     */
    public int id = -1;
    /**
     * Replaced in onCreate by the "name" extra, so it becomes null when that extra is absent.
     */
    public String name = "name";
    public String nameFolder;
    public Intent n;
    /**
     * Replaced in onCreate by the "app" extra, so it becomes null when that extra is absent.
     */
    public String app = "app";
    public String fragment;
    public EditText numberEdit;
    /**
     * Set only from the received "cycle_scroll" extra. It keeps that value when the checkbox is
     * toggled, so the blocking of item actions depends on the state at launch.
     */
    public boolean flag = false;
    public CheckBox checkBox4;

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // A tap on the background layout saves and closes the screen just as OK does.
            case R.id.DialogRelLayout:
            case R.id.bt_ok:
                n = new Intent();
                n.putExtra("action", 13);
                // Empty or non-numeric text falls back to the received number_element. The field
                // starts with the received number_element.
                n.putExtra("number_element", parseNumberElement());
                n.putExtra("cycle_scroll", checkBox4.isChecked());
                setResult(RESULT_OK, n);
                finish();
                // Called after finish() so the close animation replaces the default exit
                // transition.
                overridePendingTransition(0, R.anim.close_dialog);
                break;
            case R.id.choes_icon:
                if (!flag) {
                    n = new Intent();
                    // Action 6 returns the item's position, id and app so the caller can pick a
                    // new icon.
                    n.putExtra("action", 6);
                    n.putExtra("pos", pos);
                    n.putExtra("id", id);
                    n.putExtra("app", app);
                    setResult(RESULT_OK, n);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancel_recycle), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bers_button:
                if (!flag) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    LayoutInflater inflater = getLayoutInflater();
                    @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_edit_text, null);
                    builder.setView(view);
                    // The entered text is handled by EditTextOkListener with code 2, which
                    // receives the inflated view that holds the text field.
                    builder.setPositiveButton("Ok", new EditTextOkListener(this, 2, view));
                    final EditText editText = view.findViewById(R.id.alex_text);
                    // The text field starts with the name received in the launching intent.
                    editText.setText(name);
                    builder.create().show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancel_recycle), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bers_button2:
                if (!flag) {
                    // This local Intent shadows the field n, which keeps whatever value it had
                    // before.
                    Intent n = new Intent();
                    // Action 2 returns the position, id and fragment.
                    n.putExtra("action", 2);
                    n.putExtra("pos", pos);
                    n.putExtra("id", id);
                    n.putExtra("fragment", fragment);
                    setResult(RESULT_OK, n);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancel_recycle), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bers_button3:
                if (!flag) {
                    Intent n = new Intent();
                    n.putExtra("app", app);
                    n.putExtra("pos", pos);
                    // Action 3 returns the app, position and fragment.
                    n.putExtra("action", 3);
                    n.putExtra("fragment", fragment);
                    setResult(RESULT_OK, n);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancel_recycle), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bers_button4:
                if (!flag) {
                    Intent n = new Intent();
                    // Action 4 returns only the action code and the fragment.
                    n.putExtra("action", 4);
                    setResult(RESULT_OK, n);
                    n.putExtra("fragment", fragment);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancel_recycle), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bers_button1:
                if (!flag) {
                    Intent n = new Intent();
                    n.putExtra("id", id);
                    n.putExtra("pos", pos);
                    // Action 1 returns the id, position and fragment.
                    n.putExtra("action", 1);
                    setResult(RESULT_OK, n);
                    n.putExtra("fragment", fragment);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancel_recycle), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.dialog_choes_folder:
                if (!flag) {
                    FragmentManager fm = getFragmentManagerInstance();
                    FolderChoiceFragment folderChoiceFragment = new FolderChoiceFragment();
                    Bundle bundle = new Bundle();
                    // The chooser receives the current folder name under the key "choesName".
                    bundle.putString("choesName", nameFolder);
                    folderChoiceFragment.setArguments(bundle);
                    folderChoiceFragment.show(fm, "FavoriteFolderChoes");
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancel_recycle), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        overridePendingTransition(R.anim.open_dialog, 0);
        SharedPreferences prefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        if (prefs.getBoolean("wChecked", false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // Фуллскрин
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // Фуллскрин
        if (prefs.getBoolean("hide_nav", false)) {
            int newUiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // With IMMERSIVE, the hidden navigation bar stays hidden until the user swipes from
            // the edge.
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
        if (prefs.getBoolean("wChecked_display", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RelativeLayout rl = findViewById(R.id.DialogRelLayout);
        Button b = findViewById(R.id.bt_ok);
        Button b2 = findViewById(R.id.bers_button);
        Button b3 = findViewById(R.id.bers_button1);
        Button b4 = findViewById(R.id.bers_button2);
        Button b5 = findViewById(R.id.bers_button3);
        Button b6 = findViewById(R.id.bers_button4);
        Button b7 = findViewById(R.id.dialog_choes_folder);
        Button b8 = findViewById(R.id.choes_icon);


        checkBox4 = findViewById(R.id.cycle_scroll);


        checkBox4.setOnClickListener(this);

        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        rl.setOnClickListener(this);
        b.setOnClickListener(this);
        Intent i = getIntent();
        pos = i.getIntExtra("pos", 0);
        id = i.getIntExtra("id", -1);
        name = i.getStringExtra("name");
        nameFolder = i.getStringExtra("nameFolder");
        app = i.getStringExtra("app");
        fragment = i.getStringExtra("fragment");
        // The same extra sets both the blocking flag and the checkbox's starting state.
        flag = i.getBooleanExtra("cycle_scroll", false);
        checkBox4.setChecked(flag);
        numberEdit = (EditText) findViewById(R.id.favorite_columns);
        // Without a "number_element" extra the field shows 5. The number is turned into text
        // because EditText holds a string.
        String s = i.getIntExtra("number_element", 5) + "";
        numberEdit.setText(s);
        // Keeps the soft keyboard closed when the screen opens, even though the number field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            n = new Intent();
            n.putExtra("action", 13);
            n.putExtra("number_element", parseNumberElement());
            n.putExtra("cycle_scroll", checkBox4.isChecked());
            setResult(RESULT_OK, n);
            finish();
            overridePendingTransition(0, R.anim.close_dialog);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the typed number. Text that does not fit in an int, such as "99999999999", also
     * throws and falls back to the received value or 5. A negative entry like "-3" parses and is
     * returned as -3.
     */
    private int parseNumberElement() {
        try {
            return Integer.parseInt(numberEdit.getText().toString());
        } catch (NumberFormatException e) {
            return getIntent().getIntExtra("number_element", 5);
        }
    }

    static {
        // The only assignment of the constant.
        DEFAULT_STATE = 0;
    }
}
