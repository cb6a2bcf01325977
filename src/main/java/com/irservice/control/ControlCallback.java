package com.irservice.control;

import android.os.IInterface;

/**
 * Callback registered at the QuickSet control service (transactions 11 and 12).
 */
public abstract class ControlCallback implements IInterface {
}
