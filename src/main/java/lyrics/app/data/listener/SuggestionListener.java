package lyrics.app.data.listener;

/**
 * Receives the suggestion answer (XML) and the text it was asked for.
 */
public interface SuggestionListener {
    /**
     * typed lets the receiver tell which input this answer belongs to.
     */
    void onSuggestionsLoaded(String answer, String typed);
}
