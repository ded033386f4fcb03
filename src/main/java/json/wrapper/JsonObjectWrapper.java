package json.wrapper;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * A thin wrapper over org.json's JSONObject whose errors are unchecked, with the reading of an XML
 * answer into the same form.
 */
public class JsonObjectWrapper {
    private final JSONObject object;

    public JsonObjectWrapper(JSONObject object) {
        this.object = object;
    }

    static JsonObjectWrapper wrap(JSONObject object) {
        return object == null ? null : new JsonObjectWrapper(object);
    }

    public int getInt(String key) {
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            // A missing key or a non-number throws; a numeric string such as "5" is converted.
            throw new IllegalArgumentException(e);
        }
    }

    public int optInt(String key) {
        // 0 when the key is absent or not a number.
        return object.optInt(key);
    }

    public String optString(String key) {
        // "" when the key is absent.
        return object.optString(key);
    }

    /**
     * The object under key, or null when it is absent or not an object.
     */
    public JsonObjectWrapper getObject(String key) {
        return wrap(object.optJSONObject(key));
    }

    /**
     * The array under key; a single object there gives a one-element array.
     */
    public JsonArrayWrapper getArray(String key) {
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            // Needed for fromXml output, where one repeated element is stored as a lone object and
            // only two or more become an array. An absent key gives an empty array.
            if (object.has(key)) {
                array.put(object.opt(key));
            }
        }
        return new JsonArrayWrapper(array);
    }

    /**
     * Reads XML as org.json's XML.toJSONObject does: elements become keys, attributes become
     * values, repeated elements become an array, and the text of an element is its value (or its
     * "content" when it also has attributes or children).
     */
    public static JsonObjectWrapper fromXml(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            JSONObject root = new JSONObject();
            // Every top-level element lands in the one root object; readElement consumes each
            // element with all its children.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    readElement(parser, root);
                }
            }
            return new JsonObjectWrapper(root);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void readElement(XmlPullParser parser, JSONObject parent) throws Exception {
        String name = parser.getName();
        JSONObject element = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        // The recursive call consumes each child's end tag, so this loop stops only at this
        // element's own END_TAG.
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                readElement(parser, element);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // Trimmed, so whitespace between child elements leaves no content.
        String content = text.toString().trim();
        // Plain text with no attributes or children becomes a string: <name>Four</name> gives
        // "name": "Four".
        if (content.length() > 0 && element.length() == 0) {
            // accumulate turns a second element of the same name into an array holding both.
            parent.accumulate(name, content);
        } else {
            if (content.length() > 0) {
                element.put("content", content);
            }
            // An empty element with no attributes becomes {}.
            parent.accumulate(name, element);
        }
    }
}
