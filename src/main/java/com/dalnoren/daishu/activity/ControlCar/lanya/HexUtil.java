package com.dalnoren.daishu.activity.ControlCar.lanya;

/**
 * Hex text of the BLE frames: bytes as upper-case pairs separated by spaces, and back from pairs with
 * or without spaces, an optional "0x" prefix, in either case.
 */
public class HexUtil {

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) sb.append(' ');
            // The mask keeps the value in the range 0–255, so byte -1 prints as FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) return null;
        // Every 0x or 0X is removed, even in the middle, along with all whitespace.
        String s = hex.replaceAll("0[xX]", "").replaceAll("\\s", "");
        // An odd count gets a leading zero, so "ABC" becomes 0A BC.
        if (s.length() % 2 != 0) s = "0" + s;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // A pair that is not hex throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
