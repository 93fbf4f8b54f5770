/*
 * Serializable holder of battery power, level, temperature, voltage and scale, read and written
 * directly as public fields.
 */
package com.synero.service.model;

import java.io.Serializable;

public class BatteryInfo implements Serializable {

    public int powered;
    public int mBatteryLevel;
    public int mBatteryTemperature;
    public int mBatteryVoltage;
    public int mBatteryScale;

    public BatteryInfo() {
    }

}
