package com.talvolin.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * Finds the installed QuickSet SDK package.
 */
public final class SdkPackageResolver {
    private static final String SERVICE_NAME = "com.uei.control.Service";

    private SdkPackageResolver() {
    }

    /**
     * @return the name of the installed package that holds the com.uei.control.Service service,
     * or null when there is none
     */
    public static String resolve(Context context) {
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_SERVICES)) {
            // Packages that declare no service have a null array here.
            if (info.services == null) continue;
            for (ServiceInfo service : info.services) {
                // The first package listed wins. Only the class name is compared, whatever package
                // declares it.
                if (SERVICE_NAME.equals(service.name)) return info.packageName;
            }
        }
        return null;
    }
}
