package com.solbevo.lyko.model;

import java.util.List;

public class ApiResponse {

    /**
     * code is kept as a String, not a number; messages holds VideoEntry items.
     */
    @c.e.d.v.c_2("code")
    String code;

    public String getCode() {
        return code;
    }

    @c.e.d.v.c_2("msg")
    public List<VideoEntry> messages;

    public List<VideoEntry> getMessages() {
        return messages;
    }
}
