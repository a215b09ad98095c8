package com.ixriza.sdk.service.eventbus;

/**
 * Posted on account state changes (UserCallbackManager, UserRepository): 3 login success,
 * 4 login failed, 5 logout.
 */
public class LoginEvent {
    private final int state;

    public LoginEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
