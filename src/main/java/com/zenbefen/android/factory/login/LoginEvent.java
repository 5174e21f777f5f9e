package com.zenbefen.android.factory.login;

/**
 * What became of a login: its state and a message to show.
 */
public class LoginEvent {
    public enum LOGIN_STATE {
        LOGIN_SUCCESS, LOGIN_CANCEL
    }

    private final String msg;
    /**
     * Null until setState; LoginUtil's one-shot listener treats it like a cancel.
     */
    private LOGIN_STATE state;

    public LoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public LOGIN_STATE getState() {
        return state;
    }

    public void setState(LOGIN_STATE state) {
        this.state = state;
    }
}
