package com.dalnoren.daishu.activity.ControlCar.lanya;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Names and tests of GATT characteristic properties.
 */
public class Utils {

    /**
     * PROPS and NAMES are parallel arrays: NAMES[i] names PROPS[i], so their order must change
     * together.
     */
    private static final int[] PROPS = {
            BluetoothGattCharacteristic.PROPERTY_BROADCAST, BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PROPERTY_INDICATE,
            BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS};
    private static final String[] NAMES = {
            "BROADCAST", "READ", "WRITE_NO_RESPONSE", "WRITE", "NOTIFY", "INDICATE", "SIGNED_WRITE", "EXTENDED_PROPS"};

    /** The property names set in properties, e.g. "READ|WRITE". */
    public static String getCharPropertie(int properties) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < PROPS.length; i++) {
            // Bits not listed in PROPS are ignored, and no matching bit gives an empty string.
            if ((properties & PROPS[i]) != 0) {
                if (sb.length() > 0) sb.append('|');
                sb.append(NAMES[i]);
            }
        }
        return sb.toString();
    }

    /** True when properties has every one of the wanted property bits. */
    public static boolean getCharPropertieMatch(int properties, int[] wanted) {
        for (int w : wanted) {
            // An entry may hold several bits, and all of them must be set; an empty wanted array
            // returns true.
            if ((properties & w) != w) return false;
        }
        return true;
    }
}
