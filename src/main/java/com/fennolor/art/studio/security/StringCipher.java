package com.fennolor.art.studio.security;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings with AES under a key made from the signing-certificate hash. It only
 * encrypts: nothing here turns an encoded constant back into text. Without a key (no signature
 * could be read) it refuses, and AppSignatureHelper.encrypt then hands the input back unchanged.
 */
public class StringCipher {

    private final String key;

    public StringCipher(String key) {
        this.key = key;
    }

    public String encrypt(String plain) throws GeneralSecurityException {
        if (key == null || key.isEmpty()) {
            throw new GeneralSecurityException("no signing key");
        }
        // The AES key is the first 16 bytes of the SHA-256 digest of the key string, which makes
        // it AES-128.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes());
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"));
        // NO_WRAP gives a single Base64 line with no line breaks.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes()), Base64.NO_WRAP);
    }
}
