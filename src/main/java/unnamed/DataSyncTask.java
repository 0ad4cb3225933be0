/*
 * Moves daily driving statistics between the SQLite table Save_Value, whose rows are keyed by a
 * formatted DATE string, and static fields of MyMethods. Otherwise it starts the weather service.
 * Mode 0 loads today's row, plus week, month and all-time aggregates, into MyMethods. Mode 1
 * merges the pending MyMethods values into today's row. Any other mode starts Weather_Service.
 * Mode 1 keys its write on the date string that mode 0 leaves in MyMethods.lastStatusText. Both
 * database modes are gated by the widget_pref timestamp date_save, which mode 1 refreshes.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.weather_widget.Weather_Service;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A single run performs one action, chosen by the mode given at construction; the task keeps no
 * other state between runs.
 */
public final class DataSyncTask implements Runnable {
    /**
     * 0 selects loading, 1 selects saving, and every other value starts Weather_Service; see the
     * switch in run.
     */
    public final int mode;
    /**
     * Raw WeakReference to the caller's context, so a pending task does not keep the context
     * alive; once it is cleared, run does nothing in any mode.
     */
    public final WeakReference contextRef;

    /**
     * The context is only wrapped here, not used, so construction does no database or service
     * work.
     */
    public DataSyncTask(Context context, int mode) {
        this.mode = mode;
        // Every branch stores the same weak reference, so the mode does not change how the context
        // is held.
        switch(mode) {
            case 1 :
                contextRef = new WeakReference<>(context);
                break;
            case 2 :
                contextRef = new WeakReference<>(context);
                break;
            default:
                contextRef = new WeakReference<>(context);
        }

    }
    /**
     * Reads the context again in each branch and returns quietly if it has been collected.
     * Database errors of type Exception are swallowed after the cursor is closed, while other
     * Throwables are rethrown after closing.
     */
    @Override
    public final void run() {
        Context context;
        switch (this.mode){
            // Load mode: fills the MyMethods fields for today (suffix 2), this week (suffix 3),
            // this month (suffix 4) and all records (suffix 5), then resets the current-session
            // fields (suffix 1).
            case 0:
                context = (Context)contextRef.get();
                if(context!=null) {
                    SharedPreferences prefs = context.getSharedPreferences("widget_pref",
                            Context.MODE_PRIVATE);
                    long now = System.currentTimeMillis();
                    // Runs unless date_save holds a time later than the current clock; when
                    // nothing is stored, the default 0 lets it run.
                    if (prefs.getLong("date_save", 0) <= now) {

                        OdometerSource odometerSource = OdometerSource.getInstance(context);
                        Calendar calendar = Calendar.getInstance();
                        // The OdometerSource's format is used for today's key and for the week and
                        // month bounds, so all comparisons use the same text form as the stored
                        // DATE values.
                        DateFormat dateFormat = (SimpleDateFormat) odometerSource.dateFormat;
                        // Stored as a shared key; the save branch later writes to the row with
                        // exactly this string, so it must not change between load and save.
                        MyMethods.lastStatusText = dateFormat.format(calendar.getTime());
                        // Calendar.DATE is the day of the month, for example 17 on the 17th.
                        MyMethods.pageIndex = calendar.get(Calendar.DATE);
                        SQLiteDatabase readableDatabase = odometerSource.getReadableDatabase();
                        SQLiteDatabase sQLiteDatabase = readableDatabase;

                        // today's record
                        Cursor cursor = sQLiteDatabase.query("Save_Value", null, "DATE = ?", new String[]{MyMethods.lastStatusText}, null, null, null);
                        // A query on DATE = ? returns no rows when nothing has been saved for
                        // today yet; that case takes the default values in the else branch.
                        if (cursor.getCount() != 0) {
                            try {
                                // If several rows share today's date, each pass overwrites the
                                // fields, so the last row's values remain.
                                if (cursor.moveToFirst()) {
                                    do {
                                        MyMethods.period_distance2 = cursor.getDouble(cursor.getColumnIndexOrThrow("Mspeed"));
                                        MyMethods.DistanceAlarm15minutes = cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon60"));
                                        MyMethods.TimeAlarmUnits5 = cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon100"));
                                        MyMethods.TimeDistanceAlarmUnits5 = cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon150"));
                                        // Each stored total is reduced by the matching MyMethods
                                        // adjustment, for example Prostoy 600 with plus_time 50
                                        // gives offset_time 550; the else branch applies the same
                                        // rule to a total of zero.
                                        MyMethods.offset_time = cursor.getInt(cursor.getColumnIndexOrThrow("Prostoy"))-MyMethods.plus_time;
                                        MyMethods.extra_pauseTime2 = cursor.getInt(cursor.getColumnIndexOrThrow("Dvizen"))-MyMethods.pauseSpare;
                                        MyMethods.extra_dist2 = cursor.getFloat(cursor.getColumnIndexOrThrow("Probeg")) - MyMethods.plus_dist;
                                        // meter402 holds two numbers as "A.B" text; a null value
                                        // leaves the two derived fields unchanged.
                                        String string = cursor.getString(cursor.getColumnIndexOrThrow("meter402"));
                                        if (string != null) {
                                            // The dot is escaped because split takes a regex; a
                                            // value without a dot makes split[1] throw, and the
                                            // catch below ends the reading.
                                            String[] split = string.split("\\.");
                                            // The first part is divided by ten, and the second is
                                            // turned into (1000 − B) / 10: "123.950" gives 12.3
                                            // and 5.0, which is the inverse of the encoding in the
                                            // save branch.
                                            MyMethods.TimeDistanceAlarmTime2 = Double.parseDouble(split[0]) / 10.0d;
                                            MyMethods.offset_distance2 = (1000.0d - Double.parseDouble(split[1])) / 10.0d;
                                        }
                                    } while (cursor.moveToNext());
                                }
                            } catch (Exception e) {
                                // reading stops at a bad row; the cursor is closed below
                            } catch (Throwable th) {
                                // Only non-Exception throwables reach here; the cursor is closed
                                // before rethrowing so it is not left open.
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                                throw th;
                            }
                            // Reached after a normal read and after a swallowed Exception, so the
                            // cursor is closed on both paths.
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                        } else {
                            // No row for today: the totals become the negated adjustments, which
                            // is what the subtraction above gives for totals of zero.
                            cursor.close();
                            MyMethods.extra_dist2 = -MyMethods.plus_dist;
                            MyMethods.offset_time = -MyMethods.plus_time;
                            MyMethods.extra_pauseTime2 = -MyMethods.pauseSpare;
                            MyMethods.period_distance2 = 0.0d;
                            // These fixed starting values match those assigned to the session
                            // fields at the end of this branch; the save branch merges with
                            // Math.min, so a smaller stored value always wins over them.
                            MyMethods.DistanceAlarm15minutes = 100.0d;
                            MyMethods.TimeAlarmUnits5 = 200.0d;
                            MyMethods.TimeDistanceAlarmUnits5 = 300.0d;
                            MyMethods.TimeDistanceAlarmTime2 = 90.0d;
                            MyMethods.offset_distance2 = 0.0d;
                        }

                        // this week
                        Calendar calendar2 = Calendar.getInstance();
                        // Moves the calendar to the locale's first day of the current week, for
                        // example from Wednesday back to Monday when Monday starts the week.
                        calendar2.set(Calendar.DAY_OF_WEEK, calendar2.getFirstDayOfWeek());
                        // BETWEEN is inclusive at both ends, so today's row is counted. The column
                        // order (sum Probeg, sum Dvizen, sum Prostoy, max Mspeed, three minima,
                        // min meter402) must match the indexes 0 to 7 read below.
                        cursor = readableDatabase.rawQuery("select sum(Probeg), sum(Dvizen), sum(Prostoy), max(Mspeed), min(Razgon60), min(Razgon100), min(Razgon150), min(meter402) from Save_Value where DATE BETWEEN '" + dateFormat.format(calendar2.getTime()) + "' and '" + MyMethods.lastStatusText + "'", null);
                        // An aggregate query without GROUP BY returns one row even when no date
                        // falls in the range; the aggregates are then NULL.
                        if (cursor.getCount() != 0) {
                            try {
                                if (cursor.moveToFirst()) {
                                    do {
                                        // Period totals get the same adjustment subtraction as
                                        // today's values, with the index replacing the column
                                        // name.
                                        MyMethods.extra_dist3 = cursor.getFloat(0) - MyMethods.plus_dist;
                                        MyMethods.extra_pauseTime3 = cursor.getInt(1)-MyMethods.pauseSpare;
                                        MyMethods.offset_time2 = cursor.getInt(2)-MyMethods.plus_time;
                                        MyMethods.period_distance3 = cursor.getDouble(3);
                                        MyMethods.DistanceAlarm30minutes = cursor.getDouble(4);
                                        MyMethods.TimeAlarmUnits15 = cursor.getDouble(5);
                                        MyMethods.TimeDistanceAlarmUnits15 = cursor.getDouble(6);
                                        // min(meter402) compares the stored text, not the two
                                        // decoded numbers; it is null when no row matched, leaving
                                        // the suffix-3 fields unchanged.
                                        String string2 = cursor.getString(7);
                                        if (string2 != null) {
                                            String[] split2 = string2.split("\\.");
                                            MyMethods.TimeDistanceAlarmTime3 = Double.parseDouble(split2[0]) / 10.0d;
                                            MyMethods.offset_distance3 = (1000.0d - Double.parseDouble(split2[1])) / 10.0d;
                                        }
                                    } while (cursor.moveToNext());
                                }
                            } catch (Exception e2) {
                                // reading stops at a bad row; the cursor is closed below
                            } catch (Throwable th2) {
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                                throw th2;
                            }
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                        } else {
                            cursor.close();
                            MyMethods.extra_dist3 = -MyMethods.plus_dist;
                            MyMethods.extra_pauseTime3 = -MyMethods.pauseSpare;
                            MyMethods.offset_time2 = -MyMethods.plus_time;
                            MyMethods.period_distance3 = 0.0d;
                            MyMethods.DistanceAlarm30minutes = 100.0d;
                            MyMethods.TimeAlarmUnits15 = 200.0d;
                            MyMethods.TimeDistanceAlarmUnits15 = 300.0d;
                            MyMethods.TimeDistanceAlarmTime3 = 90.0d;
                            MyMethods.offset_distance3 = 0.0d;
                        }

                        // this month
                        Calendar calendar3 = Calendar.getInstance();
                        // Day 1 of the current month gives the month's lower bound; the upper
                        // bound is again today's key.
                        calendar3.set(Calendar.DATE, 1);
                        cursor = readableDatabase.rawQuery("select sum(Probeg), sum(Dvizen), sum(Prostoy), max(Mspeed), min(Razgon60), min(Razgon100), min(Razgon150), min(meter402) from Save_Value where DATE BETWEEN '" + dateFormat.format(calendar3.getTime()) + "' and '" + MyMethods.lastStatusText + "'", null);
                        if (cursor.getCount() != 0) {
                            try {
                                if (cursor.moveToFirst()) {
                                    do {
                                        MyMethods.extra_dist4 = cursor.getFloat(0) - MyMethods.plus_dist;
                                        MyMethods.extra_pauseTime4 = cursor.getInt(1)-MyMethods.pauseSpare;
                                        MyMethods.offset_time3 = cursor.getInt(2)-MyMethods.plus_time;
                                        MyMethods.period_distance4 = cursor.getDouble(3);
                                        MyMethods.DistanceAlarm45minutes = cursor.getDouble(4);
                                        MyMethods.TimeAlarmUnits30 = cursor.getDouble(5);
                                        MyMethods.TimeDistanceAlarmUnits30 = cursor.getDouble(6);
                                        String string3 = cursor.getString(7);
                                        if (string3 != null) {
                                            String[] split3 = string3.split("\\.");
                                            MyMethods.TimeDistanceAlarmTime4 = Double.parseDouble(split3[0]) / 10.0d;
                                            MyMethods.offset_distance4 = (1000.0d - Double.parseDouble(split3[1])) / 10.0d;
                                        }
                                    } while (cursor.moveToNext());
                                }
                            } catch (Exception e3) {
                                // reading stops at a bad row; the cursor is closed below
                            } catch (Throwable th3) {
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                                throw th3;
                            }
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                        } else {
                            cursor.close();

                            MyMethods.extra_dist4 = -MyMethods.plus_dist;
                            MyMethods.extra_pauseTime4 = -MyMethods.pauseSpare;
                            MyMethods.offset_time3 =-MyMethods.plus_time;
                            MyMethods.period_distance4 = 0.0d;
                            MyMethods.DistanceAlarm45minutes = 100.0d;
                            MyMethods.TimeAlarmUnits30 = 200.0d;
                            MyMethods.TimeDistanceAlarmUnits30 = 300.0d;
                            MyMethods.TimeDistanceAlarmTime4 = 90.0d;
                            MyMethods.offset_distance4 = 0.0d;
                        }

                        // all records
                        cursor = readableDatabase.rawQuery("select sum(Probeg), sum(Dvizen), sum(Prostoy), max(Mspeed), min(Razgon60), min(Razgon100), min(Razgon150), min(meter402) from Save_Value", null);
                        // No WHERE clause: the aggregates cover every saved day, giving the
                        // all-time values.
                        if (cursor.getCount() != 0) {
                            try {
                                if (cursor.moveToFirst()) {
                                    do {
                                        // Same column layout as the week and month queries; only
                                        // the destination fields (suffix 5) differ.
                                        MyMethods.extra_dist5 = cursor.getFloat(0) - MyMethods.plus_dist;
                                        MyMethods.extra_pauseTime5 = cursor.getInt(1)-MyMethods.pauseSpare;
                                        MyMethods.offset_time4 = cursor.getInt(2)-MyMethods.plus_time;
                                        MyMethods.period_distance5 = cursor.getDouble(3);
                                        MyMethods.DistanceAlarm60minutes = cursor.getDouble(4);
                                        MyMethods.TimeAlarmUnits45 = cursor.getDouble(5);
                                        MyMethods.TimeDistanceAlarmUnits45 = cursor.getDouble(6);
                                        String string4 = cursor.getString(7);
                                        if (string4 != null) {
                                            String[] split4 = string4.split("\\.");
                                            MyMethods.TimeDistanceAlarmTime5 = Double.parseDouble(split4[0]) / 10.0d;
                                            MyMethods.offset_distance5 = (1000.0d - Double.parseDouble(split4[1])) / 10.0d;
                                        }
                                    } while (cursor.moveToNext());
                                }
                            } catch (Exception e4) {
                                // reading stops at a bad row; the cursor is closed below
                            } catch (Throwable th4) {
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                                throw th4;
                            }
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                        } else {
                            cursor.close();
                            MyMethods.extra_dist5 = -MyMethods.plus_dist;
                            MyMethods.extra_pauseTime5 = -MyMethods.pauseSpare;
                            MyMethods.offset_time4 = -MyMethods.plus_time;
                            MyMethods.period_distance5 = 0.0d;
                            MyMethods.DistanceAlarm60minutes = 100.0d;
                            MyMethods.TimeAlarmUnits45 = 200.0d;
                            MyMethods.TimeDistanceAlarmUnits45 = 300.0d;
                            MyMethods.TimeDistanceAlarmTime5 = 90.0d;
                            MyMethods.offset_distance5 = 0.0d;
                        }
                        // The current-session fields start from the same fixed values used when no
                        // row exists, so the next save only lowers the stored minima if the
                        // session produces smaller values.
                        MyMethods.period_distance1 = 0.0d;
                        MyMethods.DistanceAlarm5minutes = 100.0d;
                        MyMethods.TimeAlarmUnits1 = 200.0d;
                        MyMethods.TimeDistanceAlarmUnits1 = 300.0d;
                        MyMethods.TimeDistanceAlarmTime1 = 90.0d;
                        MyMethods.offset_distance1 = 0.0d;
                        // Restores the saved counter value; the save branch writes this field back
                        // only when it has grown.
                        MyMethods.offset_dist = prefs.getFloat("SchetchicProbeg", 0.0f);
                    }
                }
                break;
            // Save mode: folds the session values and the pending extra_* counters into today's
            // row, creating the row when it is missing.
            case 1:
                context = (Context)contextRef.get();
                if(context!=null) {
                    SharedPreferences prefs = context.getSharedPreferences("widget_pref",
                            Context.MODE_PRIVATE);
                    long now = System.currentTimeMillis();
                    if (prefs.getLong("date_save", 0) <= now) {

                        OdometerSource odometerSource = OdometerSource.getInstance(context);
                        // A null key means load mode has not run, so the table is left untouched,
                        // while the preference updates below still happen.
                        if (MyMethods.lastStatusText != null) {
                            Cursor cursor = null;
                            // Each write below runs in its own transaction; endTransaction without
                            // setTransactionSuccessful rolls the write back.
                            SQLiteDatabase sQLiteDatabase2 = odometerSource.getWritableDatabase();
                            try {
                                cursor = sQLiteDatabase2.query("Save_Value", null, "DATE = ?", new String[]{MyMethods.lastStatusText}, null, null, null);
                                // True when today's row exists; then it is merged, otherwise a new
                                // row is inserted.
                                if (cursor.moveToFirst()) {
                                    // merge the current values into today's record
                                    sQLiteDatabase2.beginTransaction();
                                    try {
                                        // Mspeed keeps the larger value, and the three Razgon
                                        // columns keep the smaller ones; the stored row and the
                                        // session value are compared directly.
                                        double max = Math.max(cursor.getDouble(cursor.getColumnIndexOrThrow("Mspeed")), MyMethods.period_distance1);
                                        double min = Math.min(cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon60")), MyMethods.DistanceAlarm5minutes);
                                        double min2 = Math.min(cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon150")), MyMethods.TimeDistanceAlarmUnits1);
                                        double min3 = Math.min(cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon100")), MyMethods.TimeAlarmUnits1);
                                        // A null meter402 throws here, before
                                        // setTransactionSuccessful, so the update is rolled back
                                        // and the outer catch absorbs the error.
                                        String[] split5 = cursor.getString(cursor.getColumnIndexOrThrow("meter402")).split("\\.");
                                        double parseDouble = Double.parseDouble(split5[0]) / 10.0d;
                                        double parseDouble2 = (1000.0d - Double.parseDouble(split5[1])) / 10.0d;
                                        // The pair is kept or replaced as a unit, by its first
                                        // number: stored 12.3/5.0 against a session 11.8/4.2 takes
                                        // 11.8 and 4.2, because 11.8 is smaller.
                                        if (MyMethods.TimeDistanceAlarmTime1 < parseDouble) {
                                            parseDouble2 = MyMethods.offset_distance1;
                                            parseDouble = MyMethods.TimeDistanceAlarmTime1;
                                        }
                                        // Distance, idle time and moving time are running totals:
                                        // the pending amounts are added to what the row already
                                        // holds.
                                        float probeg = cursor.getFloat(cursor.getColumnIndexOrThrow("Probeg")) + MyMethods.extra_dist;
                                        int i3 = cursor.getInt(cursor.getColumnIndexOrThrow("Prostoy")) + MyMethods.extra_time;
                                        int i4 = cursor.getInt(cursor.getColumnIndexOrThrow("Dvizen")) + MyMethods.extra_pauseTime;
                                        // The pending counters are zeroed once folded into the
                                        // local totals, so the next save adds only what has
                                        // accrued since.
                                        MyMethods.extra_dist = 0.0f;
                                        MyMethods.extra_time = 0;
                                        MyMethods.extra_pauseTime = 0;
                                        ContentValues contentValues2 = new ContentValues();
                                        contentValues2.put("Mspeed", max);
                                        contentValues2.put("Razgon60", min);
                                        contentValues2.put("Razgon100", min3);
                                        contentValues2.put("Razgon150", min2);
                                        contentValues2.put("Probeg", probeg);
                                        contentValues2.put("Prostoy", i3);
                                        contentValues2.put("Dvizen", i4);
                                        // Encodes the pair as "A.B" with A = time × 10 and B =
                                        // 1000 − distance × 10, truncated to ints: 11.8 and 4.2
                                        // give "118.958".
                                        contentValues2.put("meter402", (int) (parseDouble * 10.0d) + "." + (int) (1000.0d - parseDouble2 * 10.0d));
                                        // Rewrites every row with today's key, using the date
                                        // string fixed at load time.
                                        sQLiteDatabase2.update("Save_Value", contentValues2, "DATE = ?", new String[]{MyMethods.lastStatusText});
                                        sQLiteDatabase2.setTransactionSuccessful();
                                    } finally {
                                        sQLiteDatabase2.endTransaction();
                                    }
                                } else {
                                    // No row yet for today: the session values and pending
                                    // counters become the row as they stand.
                                    sQLiteDatabase2.beginTransaction();
                                    try {
                                        ContentValues contentValues3 = new ContentValues();
                                        contentValues3.put("DATE", MyMethods.lastStatusText);
                                        contentValues3.put("Mspeed", MyMethods.period_distance1);
                                        contentValues3.put("Razgon60", MyMethods.DistanceAlarm5minutes);
                                        contentValues3.put("Razgon100", MyMethods.TimeAlarmUnits1);
                                        contentValues3.put("Razgon150", MyMethods.TimeDistanceAlarmUnits1);
                                        contentValues3.put("Probeg", MyMethods.extra_dist);
                                        contentValues3.put("Prostoy", MyMethods.extra_time);
                                        contentValues3.put("Dvizen", MyMethods.extra_pauseTime);
                                        // Same encoding as the merge branch: the fixed starting
                                        // values 90.0 and 0.0 give "900.1000".
                                        contentValues3.put("meter402", (int) (MyMethods.TimeDistanceAlarmTime1 * 10.0d) + "." + (int) (1000.0d - MyMethods.offset_distance1 * 10.0d));
                                        MyMethods.extra_dist = 0.0f;
                                        MyMethods.extra_time = 0;
                                        MyMethods.extra_pauseTime = 0;

                                        // insertOrThrow raises on a failed insert, so the
                                        // transaction ends without success and the row is not
                                        // written; the counters were already zeroed just above.
                                        sQLiteDatabase2.insertOrThrow("Save_Value", null, contentValues3);
                                        sQLiteDatabase2.setTransactionSuccessful();
                                    } finally {
                                        sQLiteDatabase2.endTransaction();
                                    }
                                }
                                // Closes the cursor after either branch has finished writing.
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                            } catch (Exception e) {
                                // Any Exception from the query, parsing or the write is dropped
                                // here after the cursor is closed, and the preference updates
                                // below still run.
                                if (cursor != null && !cursor.isClosed()) {
                                    cursor.close();
                                }
                            } catch (Throwable th) {
                                // The cursor may still be null if the query itself failed, which
                                // is why it is checked before closing.
                                if (cursor != null && !cursor.isClosed()) {
                                    cursor.close();
                                }
                                throw th;
                            }
                        }

                        // One editor is applied twice; each apply commits the edits collected so
                        // far.
                        SharedPreferences.Editor editor = prefs.edit();
                        // Keeps the stored counter from going down: a smaller offset_dist, for
                        // example after a reset in memory, does not overwrite a larger saved
                        // value.
                        if (MyMethods.offset_dist > prefs.getFloat("SchetchicProbeg", 0.0f)) {
                            editor.putFloat("SchetchicProbeg", MyMethods.offset_dist).apply();
                        }
                        // Stamps the save time, which both database modes compare with the clock
                        // before doing any work.
                        editor.putLong("date_save", System.currentTimeMillis()).apply();
                    }
                }
                break;
            // Any mode other than 0 or 1, including the 2 accepted by the constructor, only starts
            // the weather service.
            default: {

                context = (Context)contextRef.get();
                if(context!=null) {
                    // An explicit intent naming Weather_Service; startService is called on the
                    // context that is still alive, and no extras are passed.
                    Intent weather_intent = new Intent(context, Weather_Service.class);
                    context.startService(weather_intent);
                }
            }
        }
    }

}
