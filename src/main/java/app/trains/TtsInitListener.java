/*
 * Marks the notifier's speech engine ready once TextToSpeech initialises. Unlike
 * SpeakOnInitListener, it speaks nothing and sets no language.
 */
package app.trains;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TrainNotifier owner;

    public TtsInitListener(TrainNotifier owner) {
        this.owner = owner;
    }

    @Override
    public final void onInit(int status) {
        TrainNotifier owner = this.owner;
        // Any status other than TextToSpeech.ERROR marks the engine usable.
        if (status != TextToSpeech.ERROR) {
            owner.speechReady = true;
        }
    }
}
