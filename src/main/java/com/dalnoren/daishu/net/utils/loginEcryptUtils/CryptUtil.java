/*
 * Turns a Base64 X.509 key into an RSA PublicKey and encrypts bytes with it under PKCS#1 v1.5
 * padding; checked crypto failures become unchecked, IllegalArgumentException for a bad key and
 * IllegalStateException for a failed encryption.
 */
package com.dalnoren.daishu.net.utils.loginEcryptUtils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the password for the server's public key.
 */
public class CryptUtil {

    /** A public key from its Base64 X.509 (SubjectPublicKeyInfo) form. */
    public static PublicKey keyStrToPublicKey(String base64Key) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, which the catch
            // rewraps as a bad key.
            byte[] der = Base64.decode(base64Key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("bad RSA public key", e);
        }
    }

    /** data encrypted with RSA/ECB/PKCS1Padding. */
    public static byte[] rsaEncrypt(byte[] data, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 limits data to the key length in bytes minus 11, e.g. 245 bytes for a
            // 2048-bit key; longer data fails here.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
