package com.talvolin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.Locale;

/**
 * A device set up in QuickSet, with its stored name and the name in the user's language.
 */
public class RemoteDevice {
    public static final String LOG_TAG = "RemoteDevice";
    private static final String QR_PACKAGE_NAME = "com.lge.qremote";

    public int deviceId;
    public String name;
    public String localizedName;

    public RemoteDevice(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Looks the name up among the QuickSet app's string resources, named after it in lower case
     * with every other character than a letter or digit as '_'.
     * @return the translated name, or null when QuickSet has no such string
     */
    public static String translate(String name, Context context) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(QR_PACKAGE_NAME);
            // Locale.ROOT keeps case mapping the same in every locale. "Living Room TV" becomes
            // "living_room_tv", and accented letters also become '_'.
            String key = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_");
            // An empty name gives an empty key, which returns null without a lookup.
            int id = res == null || key.isEmpty() ? 0 : res.getIdentifier(key, "string", QR_PACKAGE_NAME);
            return id == 0 ? null : res.getString(id);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }
}
