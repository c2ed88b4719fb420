package app.trains;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks the notifier's pending subtitle after a media clip finishes, creating the TextToSpeech
 * engine on first use.
 */
public final class TtsCompletionListener implements MediaPlayer.OnCompletionListener {
    public final TrainNotifier speaker;
    public final Context context;

    public TtsCompletionListener(TrainNotifier speaker, Context context) {
        this.speaker = speaker;
        this.context = context;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        TrainNotifier speaker = this.speaker;
        Context context = this.context;
        // An empty subtitle means nothing is spoken, and no engine is created.
        if (!speaker.subtitle.equals("")) {
            String text = speaker.subtitle;
            // The engine is created on first use and speaks once it has initialised
            if (speaker.speech == null) {
                speaker.speech = new TextToSpeech(context, new SpeakOnInitListener(speaker, text));
            } else if (speaker.speechReady) {
                String lang = Locale.getDefault().getLanguage();
                // Russian is replaced by Ukrainian, other unsupported languages fall back to English
                if (lang.equals("ru")) {
                    lang = "uk";
                }
                if (!lang.equals("uk") && !lang.equals("en") && !lang.equals("pl")) {
                    lang = "en";
                }
                speaker.speech.setLanguage(new Locale(lang, Locale.getDefault().getCountry()));
                // QUEUE_FLUSH cuts off any utterance still playing.
                speaker.speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
            }
        }
    }
}
