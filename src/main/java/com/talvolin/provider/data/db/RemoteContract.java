package com.talvolin.provider.data.db;

import android.net.Uri;

/**
 * The QuickSet provider's table of set-up devices.
 */
public final class RemoteContract {
    private RemoteContract() {
    }

    /** Columns device_id, device_name, room_key and device_type_name. */
    public static final class RemoteColumns {
        /**
         * A resolver query reaches the provider only when this authority matches the one it
         * registers.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.talvolin.provider/devices");

        private RemoteColumns() {
        }
    }
}
