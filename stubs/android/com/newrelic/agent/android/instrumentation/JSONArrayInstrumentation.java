// Stand-in for the New Relic agent's com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation:
// hands on to the plain call.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
