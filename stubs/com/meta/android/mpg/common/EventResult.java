// Stand-in for the platform SDK's result of a call: a code and a message.
package com.meta.android.mpg.common;

public class EventResult {

    public static final EventResult SUCCESS = new EventResult(200, "success");

    private final int code;
    private final String message;

    public EventResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
