package lyrics.app.data.tasks;

import android.util.Log;

import lyrics.app.data.listener.SuggestionListener;

/**
 * The singer names that start with the typed text, as the server's suggestion XML.
 */
public class SuggestionSearchTask extends ServerCall {
    public SuggestionListener listener;
    private final String text;

    public SuggestionSearchTask(String text) {
        super("suggestions", false, "q", text);
        // The typed text is kept so the listener learns which input this answer is for.
        this.text = text;
    }

    @Override
    void onAnswer(String answer) {
        listener.onSuggestionsLoaded(answer, text);
    }

    @Override
    void onFailure(String message) {
        // On failure this only logs, and the listener is never called.
        Log.w("SuggestionSearchTask", errorInfo + ": " + message);
    }
}
