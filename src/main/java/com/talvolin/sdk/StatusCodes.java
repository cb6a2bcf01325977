package com.talvolin.sdk;

/**
 * Status codes returned by the {@link TalvoLin} IR operations.
 */
public final class StatusCodes {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int BLOCKED_BY_POLICY = 18;

    private StatusCodes() {
    }

    /**
     * Converts a result code of the QuickSet services to a status code; unknown codes become
     * {@link #FAILED}.
     */
    public static int convert(int result) {
        // 0 and 18 keep their values; any other code, for example 5 or -1, becomes 1.
        switch (result) {
            case SUCCESS:
            case BLOCKED_BY_POLICY:
                return result;
            default:
                return FAILED;
        }
    }
}
