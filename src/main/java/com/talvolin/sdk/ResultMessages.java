/*
 * Maps the three StatusCodes constants to fixed English text and any other value to a message that
 * carries the number.
 */
package com.talvolin.sdk;

/**
 * Readable messages for {@link StatusCodes}.
 */
public final class ResultMessages {
    private ResultMessages() {
    }

    public static String describe(int status) {
        switch (status) {
            case StatusCodes.SUCCESS:
                return "Success";
            case StatusCodes.FAILED:
                return "Failed";
            case StatusCodes.BLOCKED_BY_POLICY:
                return "Blocked by the IR policy";
            default:
                // A value that is not one of the three, such as an unconverted service result 7,
                // gives "Unknown status 7".
                return "Unknown status " + status;
        }
    }
}
