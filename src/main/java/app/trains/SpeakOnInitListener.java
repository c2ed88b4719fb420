package app.trains;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks the text captured when the engine was created, once that engine reports a successful
 * init.
 */
public final class SpeakOnInitListener implements TextToSpeech.OnInitListener {
    public final TrainNotifier owner;
    public final String text;

    public SpeakOnInitListener(TrainNotifier owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onInit(int status) {
        TrainNotifier owner = this.owner;
        String text = this.text;
        // On TextToSpeech.ERROR, speechReady stays false, so later completions also skip speaking.
        if (status == TextToSpeech.ERROR) {
            return;
        }
        owner.speechReady = true;
        // Guards the case where onInit runs before the constructor result is stored in
        // owner.speech; the text is then dropped.
        if (owner.speech != null) {
            String lang = Locale.getDefault().getLanguage();
            // Russian is replaced by Ukrainian, other unsupported languages fall back to English
            if (lang.equals("ru")) {
                lang = "uk";
            }
            if (!lang.equals("uk") && !lang.equals("en") && !lang.equals("pl")) {
                lang = "en";
            }
            owner.speech.setLanguage(new Locale(lang, Locale.getDefault().getCountry()));
            owner.speech.speak(text, 0, null, "utteranceId");
        }
    }
}
