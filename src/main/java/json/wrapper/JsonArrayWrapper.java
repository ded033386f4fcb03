package json.wrapper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A thin wrapper over org.json's JSONArray whose parse errors are unchecked.
 */
public class JsonArrayWrapper {
    private final JSONArray array;

    public JsonArrayWrapper(String json) {
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            // Malformed JSON surfaces as an IllegalArgumentException with the JSONException as its
            // cause.
            throw new IllegalArgumentException(e);
        }
    }

    JsonArrayWrapper(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    /**
     * The object at i, or null where that entry is not an object.
     */
    public JsonObjectWrapper getObject(int i) {
        // An index past the end also gives null.
        return JsonObjectWrapper.wrap(array.optJSONObject(i));
    }
}
