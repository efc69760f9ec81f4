/*
 * Gson fills this response from a JSON object: the string under "code" goes to code, and each
 * element of the "msg" array becomes one VideoEntry in messages.
 */
package com.solbevo.lyko.model;

import java.util.List;

public class ApiResponse {

    @com.google.gson.annotations.SerializedName("code")
    String code;

    public String getCode() {
        return code;
    }

    @com.google.gson.annotations.SerializedName("msg")
    public List<VideoEntry> messages;

    public List<VideoEntry> getMessages() {
        return messages;
    }
}
