package com.talvolin.sdk;

import java.util.UUID;

/**
 * The client's session with the QuickSet setup service; its token is handed over on activation.
 */
public class ControlSession {
    /**
     * The token is random per instance and fixed after that, so every new session gets a new
     * token.
     */
    private final String token = UUID.randomUUID().toString();

    public String getToken() {
        return token;
    }
}
