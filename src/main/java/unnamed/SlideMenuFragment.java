/*
 * Fragment that shows the rows of table_TD as an editable list. onCreateView loads the rows by
 * position into d, seeding one default row when the table is empty, and hands d to SlideAdapter2.
 * handleItemAction toggles, edits or deletes a row, onActivityResult applies the values returned
 * by selection_setting, and onPause writes the list order back as positions. The lifecycle order
 * matters: onAttach sets activity, onCreate reads theme and the string array through it, and
 * onCreateView then uses both. Every database step opens a fresh LauncherDatabase and closes it at
 * once.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.slide_menu.selection_setting;
import com.talvotro.motorcar.statistics_day;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment listing rows of table_TD in saved "position" order; each row holds five int values, and
 * an in-memory "open" flag that is never stored.
 */
public class SlideMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The adapter's backing list: index i is the row shown at position i, and each map holds "id"
     * (the row's _id), "open" and "value1" to "value5".
     */
    public ArrayList<HashMap<String, Integer>> d;
    /**
     * dbHelper, db and cv are scratch fields that onCreateView and onActivityResult reuse and
     * close after each use; onPause and the delete path use locals of the same names instead.
     */
    public LauncherDatabase dbHelper;
    public SQLiteDatabase db;
    /**
     * Scratch as well: it is read fresh from d, or newly built, each time it is used.
     */
    public HashMap<String, Integer> item;
    public SlideAdapter2 dragAdapter;
    public Speed_Activity activity;
    public FloatingActionMenu fabmenu;
    /**
     * Static, so it is shared by every instance; set on any accepted result and cleared once O
     * rewrites the stored positions.
     */
    public static boolean dataChanged = false;
    public ContentValues cv;
    public MyMethods application;
    public final Handler handler = new Handler();
    /**
     * Posted 200 ms after each onResume and removed in onPause; it is built once, so the same
     * runnable is both posted and removed.
     */
    public final DelayedRunnable r = new DelayedRunnable(21, this);
    public String[] stringArr;
    /**
     * Static like dataChanged, so edit mode is shared by every instance; onPause sets it back to
     * false.
     */
    public static boolean editMode = false;
    public int theme;
    public AppCompatTextView titleTextViewA;
    public LinearLayout tripLayout;

    /**
     * Acts only on RESULT_OK. Request 4 appends a new row; request 5 edits the row at extra "pos",
     * whose database id is extra "id".
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        Log.i("onActivityResultgdfg", "Slide_menu_Fragment requestCode " + requestCode);
        // Any other result code, such as a cancelled editor, changes nothing.
        if (resultCode == Activity.RESULT_OK) {

            // Scratch for the five values. An extra missing from data reads as 0, which counts as
            // a real value, not as 100.
            int[] huy = new int[5];
            String name = data.getStringExtra("name");
            String str = data.getStringExtra("app");
            String id = data.getStringExtra("id");
            // Only request 5 uses pos. It defaults to 0 when the extra is missing, and d.get(pos)
            // later throws IndexOutOfBoundsException if pos is past the end of d.
            int pos = data.getIntExtra("pos", 0);
            // Raised before the request code is checked, so even a result whose values are all 100
            // makes the next onPause rewrite the positions.
            dataChanged = true;

            // Requests 4 and 5 share the same value reordering, and at most one of the two checks
            // can match.
            if (requestCode == 4) {
                huy[0] = data.getIntExtra("value1", 0);
                huy[1] = data.getIntExtra("value2", 0);
                huy[2] = data.getIntExtra("value3", 0);
                huy[3] = data.getIntExtra("value4", 0);
                huy[4] = data.getIntExtra("value5", 0);
                ArrayList<Integer> list = new ArrayList<>();
                for (int k : huy) {
                    // Non-100 values keep their order and any 100s go last, e.g. [100,6,100,21,1]
                    // becomes [6,21,1,100,100]. The list always ends with five entries, so
                    // get(0..4) holds.
                    if (k != 100) {
                        list.add(k);
                    }
                }
                // If all five values are 100, nothing is inserted or updated.
                if (!list.isEmpty()) {
                    // values equal to 100 are moved to the end of the list
                    for (int k : huy) {
                        if (k == 100) {
                            list.add(k);
                        }
                    }
                    // The helper is created again for this one write, with the host activity as
                    // its context.
                    dbHelper = new LauncherDatabase(activity);
                    db = dbHelper.getWritableDatabase();
                    cv = new ContentValues();
                    // The new row takes the current list size as its position, so it sorts after
                    // every loaded row.
                    cv.put("position", d.size());
                    cv.put("value1", list.get(0));
                    cv.put("value2", list.get(1));
                    cv.put("value3", list.get(2));
                    cv.put("value4", list.get(3));
                    cv.put("value5", list.get(4));
                    // insert returns -1 on failure, and that value would then become the item's
                    // id.
                    long id2 = db.insert("table_TD", null, cv); // получаем id нового элемента
                    db.close();
                    dbHelper.close();

                    // A new map is built for the row, so the item already in d that item last
                    // pointed to is left unchanged.
                    item = new HashMap<>();
                    // The long row id is narrowed to int to fit the map.
                    item.put("id", (int) id2);
                    // New rows start closed, like rows loaded in H.
                    item.put("open", 0);
                    for (int i = 0; i < 5; i++) {
                        item.put("value" + (i + 1), list.get(i));
                    }
                    d.add(item);
                    // d.size() - 1 is the index the row was just appended at, so only that row is
                    // inserted in the view.
                    dragAdapter.notifyItemInserted(d.size() - 1);
                }
            }
            if (requestCode == 5) {
                huy[0] = data.getIntExtra("value1", 0);
                huy[1] = data.getIntExtra("value2", 0);
                huy[2] = data.getIntExtra("value3", 0);
                huy[3] = data.getIntExtra("value4", 0);
                huy[4] = data.getIntExtra("value5", 0);
                ArrayList<Integer> list = new ArrayList<>();
                for (int k : huy) {
                    if (k != 100) {
                        list.add(k);
                    }
                }
                if (!list.isEmpty()) {
                    // values equal to 100 are moved to the end of the list
                    for (int k : huy) {
                        if (k == 100) {
                            list.add(k);
                        }
                    }
                    // The in-memory item is updated and redrawn before the database write; the row
                    // is matched by _id, not by position.
                    item = d.get(pos);

                    for (int i = 0; i < 5; i++) {
                        item.put("value" + (i + 1), list.get(i));
                    }
                    dragAdapter.notifyItemChanged(pos);

                    dbHelper = new LauncherDatabase(activity);
                    db = dbHelper.getWritableDatabase();
                    cv = new ContentValues();

                    cv.put("value1", list.get(0));
                    cv.put("value2", list.get(1));
                    cv.put("value3", list.get(2));
                    cv.put("value4", list.get(3));
                    cv.put("value5", list.get(4));
                    // The where argument is the "id" extra as returned. Only the matching row's
                    // five values change; its position stays as it was.
                    db.update("table_TD", cv, "_id = ?", new String[]{id});
                    db.close();
                    dbHelper.close();
                }
            }
        }
    }

    @Override
    public void onAttach(Context v) {
        super.onAttach(v);
        Log.i("static_mdgg54545645", "onAttach" + " " + getTag());
        // The host must be a Speed_Activity: activity stays unset otherwise, and the next line
        // reads the application from it.
        if (v instanceof Speed_Activity) {
            activity = (Speed_Activity) v;
        }
        // getApplication is cast to MyMethods, so the app's Application class must be MyMethods.
        application = (MyMethods) activity.getApplication();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity is already set here, because onAttach runs before onCreate.
        SharedPreferences sPref = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        // Read here because onCreateView picks MyMethods.resource_menu[theme], so theme must be a valid index
        // into that array.
        theme = sPref.getInt("theme", 0);

        // Loaded once per creation and passed to SlideAdapter2 in onCreateView.
        stringArr = getResources().getStringArray(R.array.array);
    }

    @Override
    public void onResume() {
        super.onResume();
        // O removes every pending callback, so r is dropped if O runs within the 200 ms.
        handler.postDelayed(r, 200);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current list order: each item's index becomes its position, matched by _id.
        // One ContentValues is reused, and each put replaces "position".
        if (dataChanged) {
            int id;
            LauncherDatabase dbHelper = new LauncherDatabase(activity);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            for (int i = 0; i < d.size(); i++) {
                // Unboxes the stored Integer id; every item in d has one, either from the load or
                // from insert.
                id = (d.get(i).get("id"));
                cv.put("position", i);
                db.update("table_TD", cv, "_id = ?", new String[]{String.valueOf(id)});
            }
            db.close();
            dbHelper.close();
            // Cleared after the loop, so the next pause skips the rewrite unless a new result sets
            // the flag again.
            dataChanged = false;
        }
        // Collapse the menu and leave edit mode so the fragment returns in normal mode.
        if (fabmenu.isOpened()) {
            fabmenu.close(false);
        }
        editMode = false;
        // Passing null removes every callback and message on this handler, not only r.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("static_mdgg54545645", "onDetach" + " " + getTag());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // theme comes from onCreate and picks the layout; an index outside resource_menu throws
        // ArrayIndexOutOfBoundsException.
        View v = inflater.inflate(MyMethods.resource_menu[theme], container, false);
        titleTextViewA = v.findViewById(R.id.textView17);
        // The cl_to area gets its own handler; the three FAB actions, the reset button and the
        // statistics button all go to onClick below.
        v.findViewById(R.id.cl_to).setOnClickListener(new ClickHandler(6, this));
        fabmenu = v.findViewById(R.id.fab);
        FloatingActionButton setting_chek = v.findViewById(R.id.setting_chek);
        setting_chek.setOnClickListener(this);
        FloatingActionButton setting_set = v.findViewById(R.id.setting_set);
        setting_set.setOnClickListener(this);
        FloatingActionButton setting_set_all = v.findViewById(R.id.setting_set_all);
        setting_set_all.setOnClickListener(this);
        AppCompatButton status_reset = v.findViewById(R.id.PoezdReset);
        status_reset.setOnClickListener(this);

        tripLayout = v.findViewById(R.id.trip);
        // The trip block shows unless the preference is explicitly false.
        boolean boolTripMode = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE)
                .getBoolean("wChecked_odometer", true);
        if (boolTripMode) {
            tripLayout.setVisibility(View.VISIBLE);
        } else {
            tripLayout.setVisibility(View.GONE);
        }


        // Opened writable because an empty table gets a seeded row before it is read.
        dbHelper = new LauncherDatabase(activity);
        db = dbHelper.getWritableDatabase();
        d = new ArrayList<>();
        // Selects every column, sorted by position ascending; each call to onCreateView rebuilds d
        // from scratch.
        Cursor cursor = db.query("table_TD", null, null, null, null, null, "position");
        // On an empty table a default row (0, 6, 16, 21, 1) is seeded at position 0, then the
        // query runs again so the loop sees it.
        if (cursor.getCount() == 0) {
            cv = new ContentValues();
            cv.put("position", 0);
            cv.put("value1", 0);
            cv.put("value2", 6);
            cv.put("value3", 16);
            cv.put("value4", 21);
            cv.put("value5", 1);
            db.insert("table_TD", null, cv);
            cursor.close();
            cursor = db.query("table_TD", null, null, null, null, null, "position");
        }
        // Rows arrive sorted by position, so indexes in d follow the saved order.
        while (cursor.moveToNext()) {
            int idIndex = cursor.getColumnIndex("_id");
            int numberIndex0 = cursor.getColumnIndex("position");

            int value_1 = cursor.getColumnIndex("value1");
            int value_2 = cursor.getColumnIndex("value2");
            int value_3 = cursor.getColumnIndex("value3");
            int value_4 = cursor.getColumnIndex("value4");
            int value_5 = cursor.getColumnIndex("value5");

            item = new HashMap<>();
            // _id is read as an int and becomes the key for later updates and deletes.
            item.put("id", cursor.getInt(idIndex));
            item.put("open", 0);

            item.put("value1", cursor.getInt(value_1));
            item.put("value2", cursor.getInt(value_2));
            item.put("value3", cursor.getInt(value_3));
            item.put("value4", cursor.getInt(value_4));
            item.put("value5", cursor.getInt(value_5));
            d.add(item);
        }
        // The cursor and the database are closed before the adapter is built, so from here on d is
        // a plain in-memory copy.
        cursor.close();
        db.close();
        dbHelper.close();

        RecyclerView mRecyclerView = v.findViewById(R.id.my_recycler_view_slide);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(application, RecyclerView.VERTICAL, false));
        // The adapter gets d itself, so every change made to d in this class must be followed by
        // the matching notify call to keep the list on screen in step.
        dragAdapter = new SlideAdapter2(d, application, this, stringArr);
        mRecyclerView.setAdapter(dragAdapter);
        ItemTouchCallback callback =
                new ItemTouchCallback(dragAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // ItemTouchCallback wraps the same adapter, and the helper attaches it to the list's touch
        // events.
        touchHelper.attachToRecyclerView(mRecyclerView);
        v.findViewById(R.id.statistics).setOnClickListener(this);

        return v;
    }

    /**
     * Outside edit mode any action toggles the row's open flag. In edit mode, action 2 opens the
     * editor and action 3 deletes the row.
     */
    public void handleItemAction(int position, int action) {
        // position is an index into d as the adapter shows it; an index past the end throws.
        if (!editMode) {
            item = d.get(position);
            int open = (item.get("open"));
            if (open == 0) {
                item.put("open", 1);
            }
            // Tests the value read before the change, so only one branch runs per call. Values
            // other than 0 or 1 are left as they are.
            if (open == 1) {
                item.put("open", 0);
            }

            dragAdapter.notifyItemChanged(position);
        } else {
            // In edit mode, actions other than 2 and 3 do nothing.
            if (action == 2) {
                item = d.get(position);
                int id = (item.get("id"));
                int value_1 = (item.get("value1"));
                int value_2 = (item.get("value2"));
                int value_3 = (item.get("value3"));
                int value_4 = (item.get("value4"));
                int value_5 = (item.get("value5"));

                // The row's values go out as the extras "namber1" to "namber5", with pos and id
                // sent along; onActivityResult reads extras of the same names from the returned
                // data.
                Intent intent = new Intent(activity, selection_setting.class);
                intent.putExtra("pos", position);
                intent.putExtra("id", id);
                // Request 5 sends the row's current values, so the result handler updates this row
                // in place.
                intent.putExtra("code", 5);
                intent.putExtra("namber1", value_1);
                intent.putExtra("namber2", value_2);
                intent.putExtra("namber3", value_3);
                intent.putExtra("namber4", value_4);
                intent.putExtra("namber5", value_5);
                startActivityForResult(intent, 5);

            }

            if (action == 3) {
                item = d.get(position);
                // The id is read before the removal, because d.remove shifts every later item down
                // by one.
                int id = (item.get("id"));

                // The row is removed from the list and the adapter before the database. The other
                // rows keep their stored positions; gaps do no harm because loading sorts by
                // position.
                d.remove(position);
                dragAdapter.notifyItemRemoved(position);

                LauncherDatabase dbHelper = new LauncherDatabase(activity);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Deleting by _id keeps the delete correct even after the list has been reordered.
                db.delete("table_TD", "_id = ?",
                        new String[]{String.valueOf(id)});
                db.close();
                dbHelper.close();

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in onCreateView; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.setting_chek:
                Intent intent = new Intent(activity, selection_setting.class);
                // Request 4: the result handler appends the chosen values as a new row.
                startActivityForResult(intent, 4);
                break;

            case R.id.setting_set:

                // Asks MyService to run action 5 and tells the user with a long toast; the list
                // here is not changed.
                activity.startService(new Intent(activity, MyService.class).putExtra("run", 5));
                Toast.makeText(activity, getString(R.string.set_slide_del), Toast.LENGTH_LONG).show();
                break;
            case R.id.statistics:

                SharedPreferences sharedPreferences = activity.getSharedPreferences("lock_static", Context.MODE_PRIVATE);
                // The lock flag and the password come from their own preferences file, not from
                // widget_pref.
                boolean isLocked = sharedPreferences.getBoolean("IsLocked", false);
                // When locked, a numeric password dialog is shown and the listeners check the
                // input against the stored password. Otherwise statistics opens at once.
                if (isLocked) {
                    String correctPassword = sharedPreferences.getString("Password", "");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LinearLayout mainLayout = new LinearLayout(activity);
                    mainLayout.setOrientation(LinearLayout.VERTICAL);
                    mainLayout.setPadding(10, 10, 10, 10);
                    final EditText et = new EditText(activity);
                    et.setHint(getString(R.string.enter_Password));
                    // Number input type, so the keyboard shows digits.
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mainLayout.addView(et);
                    // The dialog is created first, then given the layout and shown; the two
                    // password listeners below receive this same dialog and the expected password.
                    AlertDialog dlg = builder.create();
                    dlg.setView(mainLayout);
                    dlg.show();

                    // The delayed task gets the EditText, about 350 ms after the dialog is shown.
                    et.postDelayed(new ImageDownloaderTask(this, 25, et), 350);

                    et.addTextChangedListener(new DialogHolder(this, correctPassword, dlg));

                    et.setOnEditorActionListener(new PasswordActionListener(this, et, correctPassword, dlg));

                } else {
                    startActivity(new Intent(activity, statistics_day.class));
                }
                break;
            case R.id.setting_set_all:
                // Asks for confirmation first. The positive button hands off to
                // DialogClickHandler2 kind 1; the negative button has no listener, so it only
                // closes the dialog.
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setTitle(R.string.setting_set_all);
                b.setMessage(R.string.setting_set_all_title);
                b.setPositiveButton(R.string.del, new DialogClickHandler2(1, this));
                b.setNegativeButton(R.string.cancel, null);
                b.show();
                break;

            case R.id.PoezdReset:
                // Resets the counter in memory and stores it as SchetchicProbeg, so it stays zero
                // across restarts.
                MyMethods.offset_dist = 0.00f;
                // apply() writes in the background; the in-memory offset_dist is already 0 at this
                // point.
                activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit()
                        .putFloat("SchetchicProbeg", MyMethods.offset_dist).apply();
                break;
        }

    }
}
