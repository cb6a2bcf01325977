package com.talvolin.sdk;

/**
 * Told by {@link TalvoLin} once the IR blaster services are bound and ready to send. It is called
 * on a worker thread.
 */
public interface TalvoLinCallback {
    /**
     * Post to the main thread before touching any view from here.
     */
    void onBlasterReady();
}
