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

public final class DataSyncTask implements Runnable {
    public final int mode;
    public final WeakReference contextRef;

    public DataSyncTask(Context context, int mode) {
        this.mode = mode;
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
    @Override
    public final void run() {
        Context context;
        switch (this.mode){
            case 0:
                context = (Context)contextRef.get();
                if(context!=null) {
                    SharedPreferences prefs = context.getSharedPreferences("widget_pref",
                            Context.MODE_PRIVATE);
                    long now = System.currentTimeMillis();
                    if (prefs.getLong("date_save", 0) <= now) {

                        OdometerSource odometerSource = OdometerSource.getInstance(context);
                        Calendar calendar = Calendar.getInstance();
                        DateFormat dateFormat = (SimpleDateFormat) odometerSource.dateFormat;
                        MyMethods.lastStatusText = dateFormat.format(calendar.getTime());
                        MyMethods.pageIndex = calendar.get(Calendar.DATE);
                        SQLiteDatabase readableDatabase = odometerSource.getReadableDatabase();
                        SQLiteDatabase sQLiteDatabase = readableDatabase;

                        // today's record
                        Cursor cursor = sQLiteDatabase.query("Save_Value", null, "DATE = ?", new String[]{MyMethods.lastStatusText}, null, null, null);
                        if (cursor.getCount() != 0) {
                            try {
                                if (cursor.moveToFirst()) {
                                    do {
                                        MyMethods.todayMaxSpeed = cursor.getDouble(cursor.getColumnIndexOrThrow("Mspeed"));
                                        MyMethods.todayRazgon60 = cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon60"));
                                        MyMethods.todayRazgon100 = cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon100"));
                                        MyMethods.todayRazgon150 = cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon150"));
                                        MyMethods.timeOffset = cursor.getInt(cursor.getColumnIndexOrThrow("Prostoy"))-MyMethods.totalTime;
                                        MyMethods.pauseTimeSegment = cursor.getInt(cursor.getColumnIndexOrThrow("Dvizen"))-MyMethods.pauseTime;
                                        MyMethods.extraDistance = cursor.getFloat(cursor.getColumnIndexOrThrow("Probeg")) - MyMethods.totalDistance;
                                        String string = cursor.getString(cursor.getColumnIndexOrThrow("meter402"));
                                        if (string != null) {
                                            String[] split = string.split("\\.");
                                            MyMethods.todayMeter402Time = Double.parseDouble(split[0]) / 10.0d;
                                            MyMethods.todayMeter402Speed = (1000.0d - Double.parseDouble(split[1])) / 10.0d;
                                        }
                                    } while (cursor.moveToNext());
                                }
                            } catch (Exception e) {
                                // reading stops at a bad row; the cursor is closed below
                            } catch (Throwable th) {
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                                throw th;
                            }
                            if (!cursor.isClosed()) {
                                cursor.close();
                            }
                        } else {
                            cursor.close();
                            MyMethods.extraDistance = -MyMethods.totalDistance;
                            MyMethods.timeOffset = -MyMethods.totalTime;
                            MyMethods.pauseTimeSegment = -MyMethods.pauseTime;
                            MyMethods.todayMaxSpeed = 0.0d;
                            MyMethods.todayRazgon60 = 100.0d;
                            MyMethods.todayRazgon100 = 200.0d;
                            MyMethods.todayRazgon150 = 300.0d;
                            MyMethods.todayMeter402Time = 90.0d;
                            MyMethods.todayMeter402Speed = 0.0d;
                        }

                        // this week
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.set(Calendar.DAY_OF_WEEK, calendar2.getFirstDayOfWeek());
                        cursor = readableDatabase.rawQuery("select sum(Probeg), sum(Dvizen), sum(Prostoy), max(Mspeed), min(Razgon60), min(Razgon100), min(Razgon150), min(meter402) from Save_Value where DATE BETWEEN '" + dateFormat.format(calendar2.getTime()) + "' and '" + MyMethods.lastStatusText + "'", null);
                        if (cursor.getCount() != 0) {
                            try {
                                if (cursor.moveToFirst()) {
                                    do {
                                        MyMethods.extraDistance2 = cursor.getFloat(0) - MyMethods.totalDistance;
                                        MyMethods.pauseTimeSegment2 = cursor.getInt(1)-MyMethods.pauseTime;
                                        MyMethods.timeOffset2 = cursor.getInt(2)-MyMethods.totalTime;
                                        MyMethods.weekMaxSpeed = cursor.getDouble(3);
                                        MyMethods.weekRazgon60 = cursor.getDouble(4);
                                        MyMethods.weekRazgon100 = cursor.getDouble(5);
                                        MyMethods.weekRazgon150 = cursor.getDouble(6);
                                        String string2 = cursor.getString(7);
                                        if (string2 != null) {
                                            String[] split2 = string2.split("\\.");
                                            MyMethods.weekMeter402Time = Double.parseDouble(split2[0]) / 10.0d;
                                            MyMethods.weekMeter402Speed = (1000.0d - Double.parseDouble(split2[1])) / 10.0d;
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
                            MyMethods.extraDistance2 = -MyMethods.totalDistance;
                            MyMethods.pauseTimeSegment2 = -MyMethods.pauseTime;
                            MyMethods.timeOffset2 = -MyMethods.totalTime;
                            MyMethods.weekMaxSpeed = 0.0d;
                            MyMethods.weekRazgon60 = 100.0d;
                            MyMethods.weekRazgon100 = 200.0d;
                            MyMethods.weekRazgon150 = 300.0d;
                            MyMethods.weekMeter402Time = 90.0d;
                            MyMethods.weekMeter402Speed = 0.0d;
                        }

                        // this month
                        Calendar calendar3 = Calendar.getInstance();
                        calendar3.set(Calendar.DATE, 1);
                        cursor = readableDatabase.rawQuery("select sum(Probeg), sum(Dvizen), sum(Prostoy), max(Mspeed), min(Razgon60), min(Razgon100), min(Razgon150), min(meter402) from Save_Value where DATE BETWEEN '" + dateFormat.format(calendar3.getTime()) + "' and '" + MyMethods.lastStatusText + "'", null);
                        if (cursor.getCount() != 0) {
                            try {
                                if (cursor.moveToFirst()) {
                                    do {
                                        MyMethods.extraDistance3 = cursor.getFloat(0) - MyMethods.totalDistance;
                                        MyMethods.pauseTimeSegment3 = cursor.getInt(1)-MyMethods.pauseTime;
                                        MyMethods.timeOffset3 = cursor.getInt(2)-MyMethods.totalTime;
                                        MyMethods.monthMaxSpeed = cursor.getDouble(3);
                                        MyMethods.monthRazgon60 = cursor.getDouble(4);
                                        MyMethods.monthRazgon100 = cursor.getDouble(5);
                                        MyMethods.monthRazgon150 = cursor.getDouble(6);
                                        String string3 = cursor.getString(7);
                                        if (string3 != null) {
                                            String[] split3 = string3.split("\\.");
                                            MyMethods.monthMeter402Time = Double.parseDouble(split3[0]) / 10.0d;
                                            MyMethods.monthMeter402Speed = (1000.0d - Double.parseDouble(split3[1])) / 10.0d;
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

                            MyMethods.extraDistance3 = -MyMethods.totalDistance;
                            MyMethods.pauseTimeSegment3 = -MyMethods.pauseTime;
                            MyMethods.timeOffset3 =-MyMethods.totalTime;
                            MyMethods.monthMaxSpeed = 0.0d;
                            MyMethods.monthRazgon60 = 100.0d;
                            MyMethods.monthRazgon100 = 200.0d;
                            MyMethods.monthRazgon150 = 300.0d;
                            MyMethods.monthMeter402Time = 90.0d;
                            MyMethods.monthMeter402Speed = 0.0d;
                        }

                        // all records
                        cursor = readableDatabase.rawQuery("select sum(Probeg), sum(Dvizen), sum(Prostoy), max(Mspeed), min(Razgon60), min(Razgon100), min(Razgon150), min(meter402) from Save_Value", null);
                        if (cursor.getCount() != 0) {
                            try {
                                if (cursor.moveToFirst()) {
                                    do {
                                        MyMethods.extraDistance5 = cursor.getFloat(0) - MyMethods.totalDistance;
                                        MyMethods.pauseTimeSegment5 = cursor.getInt(1)-MyMethods.pauseTime;
                                        MyMethods.timeOffset5 = cursor.getInt(2)-MyMethods.totalTime;
                                        MyMethods.totalMaxSpeed = cursor.getDouble(3);
                                        MyMethods.totalRazgon60 = cursor.getDouble(4);
                                        MyMethods.totalRazgon100 = cursor.getDouble(5);
                                        MyMethods.totalRazgon150 = cursor.getDouble(6);
                                        String string4 = cursor.getString(7);
                                        if (string4 != null) {
                                            String[] split4 = string4.split("\\.");
                                            MyMethods.totalMeter402Time = Double.parseDouble(split4[0]) / 10.0d;
                                            MyMethods.totalMeter402Speed = (1000.0d - Double.parseDouble(split4[1])) / 10.0d;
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
                            MyMethods.extraDistance5 = -MyMethods.totalDistance;
                            MyMethods.pauseTimeSegment5 = -MyMethods.pauseTime;
                            MyMethods.timeOffset5 = -MyMethods.totalTime;
                            MyMethods.totalMaxSpeed = 0.0d;
                            MyMethods.totalRazgon60 = 100.0d;
                            MyMethods.totalRazgon100 = 200.0d;
                            MyMethods.totalRazgon150 = 300.0d;
                            MyMethods.totalMeter402Time = 90.0d;
                            MyMethods.totalMeter402Speed = 0.0d;
                        }
                        MyMethods.currentMaxSpeed = 0.0d;
                        MyMethods.currentRazgon60 = 100.0d;
                        MyMethods.currentRazgon100 = 200.0d;
                        MyMethods.currentRazgon150 = 300.0d;
                        MyMethods.currentMeter402Time = 90.0d;
                        MyMethods.currentMeter402Speed = 0.0d;
                        MyMethods.savedOdometer = prefs.getFloat("SchetchicProbeg", 0.0f);
                    }
                }
                break;
            case 1:
                context = (Context)contextRef.get();
                if(context!=null) {
                    SharedPreferences prefs = context.getSharedPreferences("widget_pref",
                            Context.MODE_PRIVATE);
                    long now = System.currentTimeMillis();
                    if (prefs.getLong("date_save", 0) <= now) {

                        OdometerSource odometerSource = OdometerSource.getInstance(context);
                        if (MyMethods.lastStatusText != null) {
                            Cursor cursor = null;
                            SQLiteDatabase sQLiteDatabase2 = odometerSource.getWritableDatabase();
                            try {
                                cursor = sQLiteDatabase2.query("Save_Value", null, "DATE = ?", new String[]{MyMethods.lastStatusText}, null, null, null);
                                if (cursor.moveToFirst()) {
                                    // merge the current values into today's record
                                    sQLiteDatabase2.beginTransaction();
                                    try {
                                        double max = Math.max(cursor.getDouble(cursor.getColumnIndexOrThrow("Mspeed")), MyMethods.currentMaxSpeed);
                                        double min = Math.min(cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon60")), MyMethods.currentRazgon60);
                                        double min2 = Math.min(cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon150")), MyMethods.currentRazgon150);
                                        double min3 = Math.min(cursor.getDouble(cursor.getColumnIndexOrThrow("Razgon100")), MyMethods.currentRazgon100);
                                        String[] split5 = cursor.getString(cursor.getColumnIndexOrThrow("meter402")).split("\\.");
                                        double parseDouble = Double.parseDouble(split5[0]) / 10.0d;
                                        double parseDouble2 = (1000.0d - Double.parseDouble(split5[1])) / 10.0d;
                                        if (MyMethods.currentMeter402Time < parseDouble) {
                                            parseDouble2 = MyMethods.currentMeter402Speed;
                                            parseDouble = MyMethods.currentMeter402Time;
                                        }
                                        float probeg = cursor.getFloat(cursor.getColumnIndexOrThrow("Probeg")) + MyMethods.saveSpare;
                                        int i3 = cursor.getInt(cursor.getColumnIndexOrThrow("Prostoy")) + MyMethods.saveTimeSpare;
                                        int i4 = cursor.getInt(cursor.getColumnIndexOrThrow("Dvizen")) + MyMethods.saveTimeSpare2;
                                        MyMethods.saveSpare = 0.0f;
                                        MyMethods.saveTimeSpare = 0;
                                        MyMethods.saveTimeSpare2 = 0;
                                        ContentValues contentValues2 = new ContentValues();
                                        contentValues2.put("Mspeed", max);
                                        contentValues2.put("Razgon60", min);
                                        contentValues2.put("Razgon100", min3);
                                        contentValues2.put("Razgon150", min2);
                                        contentValues2.put("Probeg", probeg);
                                        contentValues2.put("Prostoy", i3);
                                        contentValues2.put("Dvizen", i4);
                                        contentValues2.put("meter402", (int) (parseDouble * 10.0d) + "." + (int) (1000.0d - parseDouble2 * 10.0d));
                                        sQLiteDatabase2.update("Save_Value", contentValues2, "DATE = ?", new String[]{MyMethods.lastStatusText});
                                        sQLiteDatabase2.setTransactionSuccessful();
                                    } finally {
                                        sQLiteDatabase2.endTransaction();
                                    }
                                } else {
                                    sQLiteDatabase2.beginTransaction();
                                    try {
                                        ContentValues contentValues3 = new ContentValues();
                                        contentValues3.put("DATE", MyMethods.lastStatusText);
                                        contentValues3.put("Mspeed", MyMethods.currentMaxSpeed);
                                        contentValues3.put("Razgon60", MyMethods.currentRazgon60);
                                        contentValues3.put("Razgon100", MyMethods.currentRazgon100);
                                        contentValues3.put("Razgon150", MyMethods.currentRazgon150);
                                        contentValues3.put("Probeg", MyMethods.saveSpare);
                                        contentValues3.put("Prostoy", MyMethods.saveTimeSpare);
                                        contentValues3.put("Dvizen", MyMethods.saveTimeSpare2);
                                        contentValues3.put("meter402", (int) (MyMethods.currentMeter402Time * 10.0d) + "." + (int) (1000.0d - MyMethods.currentMeter402Speed * 10.0d));
                                        MyMethods.saveSpare = 0.0f;
                                        MyMethods.saveTimeSpare = 0;
                                        MyMethods.saveTimeSpare2 = 0;

                                        sQLiteDatabase2.insertOrThrow("Save_Value", null, contentValues3);
                                        sQLiteDatabase2.setTransactionSuccessful();
                                    } finally {
                                        sQLiteDatabase2.endTransaction();
                                    }
                                }
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                            } catch (Exception e) {
                                if (cursor != null && !cursor.isClosed()) {
                                    cursor.close();
                                }
                            } catch (Throwable th) {
                                if (cursor != null && !cursor.isClosed()) {
                                    cursor.close();
                                }
                                throw th;
                            }
                        }

                        SharedPreferences.Editor editor = prefs.edit();
                        if (MyMethods.savedOdometer > prefs.getFloat("SchetchicProbeg", 0.0f)) {
                            editor.putFloat("SchetchicProbeg", MyMethods.savedOdometer).apply();
                        }
                        editor.putLong("date_save", System.currentTimeMillis()).apply();
                    }
                }
                break;
            default: {

                context = (Context)contextRef.get();
                if(context!=null) {
                    Intent weather_intent = new Intent(context, Weather_Service.class);
                    context.startService(weather_intent);
                }
            }
        }
    }

}
