package com.dalnoren.daishu.activity.ControlCar.lanya;

/**
 * What a BLE advertisement record says; only the device name is read.
 */
public class BleAdvertisedData {
    /**
     * Null when the record carries no name field.
     */
    private final String name;

    public BleAdvertisedData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
