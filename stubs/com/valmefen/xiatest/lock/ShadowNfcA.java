/*
 * 门锁替身 (stand-in for the lock): the lock is a device and is not rebuilt. Under Robolectric, the
 * app's host here, this shadow of NfcA answers for it from each lock's own small state: its
 * number, mode, temperature and whether it refuses. A tag whose uid is no lock does not answer.
 * held() makes the TECH_DISCOVERED intent, with the lock's tag, that the start example and the
 * tests hand to MainActivity when a lock is held to the phone.
 */
package com.valmefen.xiatest.lock;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@Implements(NfcA.class)
public class ShadowNfcA extends ShadowBasicTagTechnology {

    /** One lock's state. */
    public static class Lock {
        public String number;
        public int mode = 2;
        public int temperature = 25;
        public boolean refuses;

        Lock(String number) {
            this.number = number;
        }
    }

    private static final Map<String, Lock> locks = new HashMap<>();

    @RealObject
    private NfcA realNfcA;

    /** The lock with this uid (hex), made with this number the first time it is named. */
    public static Lock lock(String uid, String number) {
        return locks.computeIfAbsent(uid, k -> new Lock(number));
    }

    /** The intent the phone hands to the app when the tag with this uid is held to it. */
    public static Intent held(String uid) {
        byte[] id = new byte[uid.length() / 2];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(uid.substring(2 * i, 2 * i + 2), 16);
        }
        Bundle extras = new Bundle();
        extras.putShort(NfcA.EXTRA_SAK, (short) 0x08);
        extras.putByteArray(NfcA.EXTRA_ATQA, new byte[] {0x04, 0x00});
        Tag tag = Tag.createMockTag(id, new int[] {TagTechnology.NFC_A}, new Bundle[] {extras}, 0);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    private Lock thisLock() {
        StringBuilder uid = new StringBuilder();
        for (byte b : realNfcA.getTag().getId()) {
            uid.append(String.format("%02X", b));
        }
        return locks.get(uid.toString());
    }

    @Override
    @Implementation
    protected void connect() throws IOException {
        if (thisLock() == null) {
            throw new IOException("the tag does not answer");
        }
        super.connect();
    }

    /**
     * Command: [operation, fast, length, normally-closed, T2 high, T2 low, new number...].
     * Answer: [0 (done), temperature, mode, number...], or the bare status [1] from a refusing lock.
     */
    @Implementation
    protected byte[] transceive(byte[] command) throws IOException {
        if (!isConnected()) {
            throw new IOException("not connected");
        }
        Lock lock = thisLock();
        if (lock.refuses) {
            return new byte[] {1}; // a refusing lock answers with its status alone
        }
        // Only operation 22 changes the lock; other command bytes are ignored and the answer is
        // built from stored state, whereas a real NfcA passes the bytes to the tag.
        if (command[0] == 22) {
            lock.number = new String(command, 6, command.length - 6, StandardCharsets.US_ASCII);
        }
        byte[] number = lock.number.getBytes(StandardCharsets.US_ASCII);
        byte[] answer = new byte[3 + number.length];
        answer[1] = (byte) lock.temperature;
        answer[2] = (byte) lock.mode;
        System.arraycopy(number, 0, answer, 3, number.length);
        return answer;
    }

    /** Takes every lock away. */
    public static void reset() {
        locks.clear();
    }
}
