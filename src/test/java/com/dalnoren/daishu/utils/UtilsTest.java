/*
 * Two utility checks. CryptUtil's RSA output is checked by decrypting it with the matching private
 * key through a standard RSA/ECB/PKCS1Padding cipher. DalnorenBroadcastUtils is checked to deliver
 * a bundle under the data extra only to listeners of the same action, and only until they
 * unregister.
 */
package com.dalnoren.daishu.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.dalnoren.daishu.net.utils.loginEcryptUtils.CryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void rsaEncryptedPasswordDecryptsWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Each run makes a fresh 1024-bit key pair. Only the public half, Base64-encoded, is
        // passed to keyStrToPublicKey, because that method takes a key string.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        byte[] secret = CryptUtil.rsaEncrypt("pw123".getBytes("UTF-8"), CryptUtil.keyStrToPublicKey(publicKey));
        // Getting the original bytes back with PKCS#1 padding shows that rsaEncrypt's output can
        // be read by this standard cipher setup.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals("pw123".getBytes("UTF-8"), cipher.doFinal(secret));
    }

    @Test
    public void broadcastDeliversTheBundleAsDataUntilUnregistered() {
        final List<Intent> got = new ArrayList<>();
        DalnorenBroadcastUtils receiver = new DalnorenBroadcastUtils(RuntimeEnvironment.getApplication());
        receiver.receiveBroadcast("utils_test").setOnReceivebroadcastListener(
                new DalnorenBroadcastUtils.OnReceiveBroadcastListener() {
                    @Override
                    public void receiveReturn(Intent intent) {
                        got.add(intent);
                    }
                });
        Bundle bundle = new Bundle();
        bundle.putString("cn.jpush.android.EXTRA", "{\"type\":\"1\"}");
        DalnorenBroadcastUtils sender = new DalnorenBroadcastUtils(RuntimeEnvironment.getApplication());
        // The logout broadcast uses a different action, so only the utils_test broadcast reaches
        // the listener, and exactly one intent is recorded.
        sender.sendBroadcast("utils_test", bundle);
        sender.sendBroadcast("logout", null);
        // Delivery waits on the main looper, so the looper is idled before the received intents
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("{\"type\":\"1\"}", got.get(0).getBundleExtra("data").getString("cn.jpush.android.EXTRA"));

        // After unregistering, sending the same broadcast again must leave the count at one.
        receiver.unregisterBroadcast();
        sender.sendBroadcast("utils_test", bundle);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
