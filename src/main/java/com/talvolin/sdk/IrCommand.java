package com.talvolin.sdk;

/**
 * An IR command of a device known to QuickSet: the key {@code code} in the code set
 * {@code category}, with an extra {@code value} for the key.
 */
public class IrCommand {
    /**
     * These fields are public and mutable, unlike ControlCommand's final fields.
     */
    public int category;
    public int code;
    public int value;

    public IrCommand(int category, int code, int value) {
        this.category = category;
        this.code = code;
        this.value = value;
    }
}
