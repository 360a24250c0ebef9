// Stand-in for the Facebook SDK 3.x type com.facebook.model.GraphUser: a Graph API user object.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser {
    private final JSONObject json;

    public GraphUser(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id", null);
    }

    public String getFirstName() {
        return json.optString("first_name", null);
    }

    public String getLastName() {
        return json.optString("last_name", null);
    }

    /** The named property, or null when the user object lacks it. */
    public Object getProperty(String name) {
        return json.opt(name);
    }
}
