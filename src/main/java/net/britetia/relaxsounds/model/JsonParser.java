/*
 * Turns a JSON object into a value of type T, passing JSONException on to the caller.
 */
package net.britetia.relaxsounds.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser<T> {

    T parse(JSONObject jsonObject) throws JSONException;
}
