/*
 * Turns broadcast control actions into player commands or voice assistant launches. The media
 * actions start whichever player service is named in PlayerWidgetFragment.activeService, with an
 * int "run" extra carrying the command. The voice action chooses one of three launch strategies
 * from the "sp_assistant" preference, and any other stored value does nothing.
 */
package com.talvotro.motorcar.SupportClass;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.playerwidget.NotificationListener;
import com.talvotro.motorcar.playerwidget.NotificationListener14;
import com.talvotro.motorcar.playerwidget.acloud_stub_localmusic;
import com.talvotro.motorcar.playerwidget.regular_radio;

import unnamed.PlayerWidgetFragment;

public class SteeringWheelReceiver extends BroadcastReceiver {

    // Вспомогательный метод для запуска сервиса, который сейчас активен.
    public static void startSelectedService(Context context, int run) {
        // Эта переменная будет содержать имя класса сервиса, например, "NotificationListener"
        String serviceClassName = PlayerWidgetFragment.activeService;

        // With no player selected, every media command is dropped.
        if (serviceClassName == null) return;

        Intent serviceIntent = null;
        Class<?> serviceClass = null; // Универсальный тип для класса сервиса

        // Переключатель определяет, какой класс запустить
        switch (serviceClassName) {
            case "NotificationListener14": serviceClass = NotificationListener14.class; break;
            case "NotificationListener":
                serviceClass = NotificationListener.class; break;
            case "regular_radio":
                serviceClass = regular_radio.class; break;
            case "acloud_stub_localmusic":
                serviceClass = acloud_stub_localmusic.class; break;
        }

        // Если класс найден, создаем и запускаем Intent
        if (serviceClass != null) {
            serviceIntent = new Intent(context, serviceClass);
            serviceIntent.putExtra("run", run); // "Кладем" в Intent нужную нам команду
            // Each command is its own startService call, so the service receives each command as a
            // separate intent.
            context.startService(serviceIntent);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;

        // Переключатель определяет, какое действие сейчас пришло
        switch (action) {
            case "com.talvotro.motorcar.ACTION_PLAY_PAUSE":
                startSelectedService(context, 2); // 2 = play/pause

                break;
            case "com.talvotro.motorcar.ACTION_PREV_TRACK":
                // Two requests go out in order: command 4, then command 2.
                startSelectedService(context, 4);
                startSelectedService(context, 2);

                break;
            case "com.talvotro.motorcar.ACTION_NEXT_TRACK":
                // Команда на следующий трек
                startSelectedService(context, 3);
                // Command 3 is likewise followed by command 2.
                startSelectedService(context, 2);
                break;
            case "com.talvotro.motorcar.ACTION_VOICE_ASSISTANT":

                SharedPreferences widget_sharedPreferences;
                widget_sharedPreferences = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                // The preference defaults to 1 when it has never been written.
                int sp_assistant = widget_sharedPreferences.getInt("sp_assistant", 1);

                Intent intent_dusi = null;
                Intent intent_goo = null;

                // Mode 0 uses getLaunchIntentForPackage, which returns null for a package that is
                // not installed, only as a presence check. The first package's recognition service
                // wins. Otherwise the system voice assist activity is started if the second
                // package is present, and a toast is shown if neither is.
                if (sp_assistant == 0) {
                    try {
                        intent_dusi = context.getPackageManager().getLaunchIntentForPackage("com.dusiassistant");
                    } catch (Exception e) {
                    }
                    try {
                        intent_goo = context.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
                    } catch (Exception e) {
                    }

                    if (intent_dusi != null) {
                        Intent i = new Intent();
                        i.setAction("com.dusiassistant.action.START_RECOGNITION").setComponent(new ComponentName("com.dusiassistant", "com.dusiassistant.DusiaService"));
                        context.startService(i);
                    } else {//если дуся не установлена
                        if (intent_goo != null) {
                            // A receiver's context is not an Activity, so the activity start needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            context.startActivity(new Intent(Intent.ACTION_VOICE_ASSIST).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else
                            Toast.makeText(context, context.getString(R.string.mic), Toast.LENGTH_LONG).show();
                    }
                }
                // Mode 1 fires the generic VOICE_COMMAND activity; any failure, such as no
                // handler, shows the microphone toast.
                if (sp_assistant == 1) {
                    try {
                        Intent intent_samsung = new Intent("android.intent.action.VOICE_COMMAND");
                        intent_samsung.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_samsung);
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.mic), Toast.LENGTH_LONG).show();
                    }
                }
                // Mode 2 reuses the package's launch intent with its action replaced by
                // ACTION_ASSIST. A missing package does nothing silently, and the toast appears
                // only if starting the activity throws.
                if (sp_assistant == 2) {
                    try {
                        intent_goo = context.getPackageManager().getLaunchIntentForPackage("ru.yandex.searchplugin");
                        if (intent_goo != null) {// Запуск ассистента Yandex Alice.
                            intent_goo.setAction(Intent.ACTION_ASSIST);
                            context.startActivity(intent_goo);
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Yandex Alice is not installed", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
