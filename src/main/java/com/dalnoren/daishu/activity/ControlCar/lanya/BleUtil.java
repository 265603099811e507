package com.dalnoren.daishu.activity.ControlCar.lanya;

import java.nio.charset.Charset;

/**
 * Reads BLE advertisement records (length, type, data structures).
 */
public class BleUtil {

    private static final int TYPE_SHORT_NAME = 0x08;
    private static final int TYPE_COMPLETE_NAME = 0x09;

    /** The record's device name (complete or short), or null when it has none. */
    public static BleAdvertisedData parseAdertisedData(byte[] record) {
        String name = null;
        int i = 0;
        while (record != null && i < record.length) {
            // Each structure is a length byte followed by a type byte and data; len counts the
            // type byte plus the data.
            int len = record[i] & 0xFF;
            // A zero length, or a structure running past the end, stops parsing.
            if (len == 0 || i + len >= record.length) break;
            int type = record[i + 1] & 0xFF;
            if (type == TYPE_COMPLETE_NAME || type == TYPE_SHORT_NAME) {
                // The data starts after the type byte, so it is len - 1 bytes long; a later name
                // overwrites an earlier one.
                name = new String(record, i + 2, len - 1, Charset.forName("UTF-8")).trim();
            }
            // For example, len 5 at i 0 moves to the next structure at 6.
            i += len + 1;
        }
        return new BleAdvertisedData(name);
    }
}
