// Stand-in for the Facebook SDK 3.x class com.facebook.Response: what a Request answered, as text.
package com.facebook;

public class Response {
    private final String body;

    Response(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "{Response: " + body + "}";
    }
}
