/*
 * Public mutable fields for one remote's name, brand, file, index and description.
 */
package com.eldevio.universaltv.remotecontrol.model;

public final class RemoteEntry {

    public String remoteName;
    public String brandName;
    public String fileName;
    public int index;
    public String description;
}
