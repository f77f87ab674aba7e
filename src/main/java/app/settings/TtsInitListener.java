package app.settings;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import tasks.ReinitTask;
import util.PrefsUtil;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final Context context;

    public TtsInitListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onInit(int status) {
        // On failure nothing changes. A pending speak request causes a task to be posted one
        // second later on this thread's looper.
        if (status == TextToSpeech.SUCCESS) {
            PrefsUtil.setupSpeech(this.context);
            PrefsUtil.speechReady = true;
            if (PrefsUtil.speakRequested) {
                new Handler().postDelayed(new ReinitTask(13, this), 1000L);
            }
        }
    }
}
