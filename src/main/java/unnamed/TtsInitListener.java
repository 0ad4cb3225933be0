/*
 * Sets the service's speech language once TextToSpeech finishes starting: on success it tries the
 * device's current locale and falls back to English if that locale is missing or unsupported.
 */
package unnamed;

import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.talvotro.motorcar.Navigation.navi_yandex_service;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final navi_yandex_service navigationService;

    public TtsInitListener(navi_yandex_service navigationService) {
        this.navigationService = navigationService;
    }

    @Override
    public final void onInit(int i) {
        navi_yandex_service navigationService = this.navigationService;
        // Status 0 is TextToSpeech.SUCCESS; on any other status no language is set.
        if (i == 0) {
            // API 24 and later read the first entry of the configuration's locale list, and older
            // versions read the single locale field.
            Locale locale = Build.VERSION.SDK_INT >= 24 ? navigationService.getResources().getConfiguration().getLocales().get(0) : navigationService.getResources().getConfiguration().locale;
            int setLanguage = navigationService.tts.setLanguage(locale);
            // -1 and -2 are TextToSpeech.LANG_MISSING_DATA and LANG_NOT_SUPPORTED; either one
            // switches to English.
            if (setLanguage == -1 || setLanguage == -2) {
                navigationService.tts.setLanguage(Locale.ENGLISH);
            }
        }
    }
}
