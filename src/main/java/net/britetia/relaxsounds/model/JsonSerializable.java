/*
 * Implemented by model types that write themselves out as a JSON object.
 */
package net.britetia.relaxsounds.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {

    JSONObject toJson() throws JSONException;
}
