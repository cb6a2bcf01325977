package com.talvolin.sdk;

import android.util.SparseBooleanArray;

import com.irservice.control.ControlDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the control service's devices into {@link RemoteDevice}s.
 */
public final class DeviceConverter {
    private DeviceConverter() {
    }

    /**
     * @return one device per device id, in the order the ids first appear
     */
    public static RemoteDevice[] convert(ControlDevice[] devices) {
        SparseBooleanArray seen = new SparseBooleanArray();
        List<RemoteDevice> result = new ArrayList<>();
        for (ControlDevice device : devices) {
            // Null entries are skipped. Ids 3, 5, 3 give devices 3 and 5, and an empty input gives
            // an empty array.
            if (device == null || seen.get(device.id)) continue;
            seen.put(device.id, true);
            result.add(new RemoteDevice(device.id));
        }
        return result.toArray(new RemoteDevice[0]);
    }
}
