/*
 * Hashes the app's first signing certificate and caches the Base64 result and its 16-character
 * prefix in a lazily created singleton. The prefix keys a StringCipher used by encrypt. When
 * AppConfig is enabled, the first successful computation encrypts a built-in key string and
 * compares it with the full Base64 hash. On a mismatch, it logs the user id and schedules a crash
 * on the main thread.
 */
package com.fennolor.art.studio.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.utils.AppConfig;
import com.fennolor.art.studio.social.model.User;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppSignatureHelper {

    private static AppSignatureHelper instance = null;

    /**
     * computeSignatureHash fills both fields together, and they stay null until it succeeds.
     */
    private String signatureHash, signatureBase64;

    private static byte[] getKeyBytes() {
        return "EXPECTED_KEY_PLACEHOLDER".getBytes();
    }

    public static synchronized AppSignatureHelper getInstance() {
        if (instance == null)
            instance = new AppSignatureHelper();
        return instance;
    }

    /**
     * The cipher is built once from the 16-character hash, so it can only be created once the
     * signature can be read.
     */
    private StringCipher cipher;

    private StringCipher getCipher(Context context) {
        if (cipher == null) {
            cipher = new StringCipher(computeSignatureHash(context));
        }
        return cipher;
    }

    public String computeSignatureHash(Context context) {
        // An empty value counts as not computed. After a failure the fields stay null, so the next
        // call tries again.
        if (signatureHash != null && !signatureHash.equals("")) {
            return signatureHash;
        }
        try {
            String          packageName = context.getPackageName();
            PackageManager  packageManager = context.getPackageManager();
            PackageInfo     packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            byte[]          algorithm = {83, 72, 65};
            byte[]          bytesArray = {115, 105, 103, 110, 97, 116, 117, 114, 101, 115};
            // The certificate array is read through a PackageInfo field that is looked up by
            // reflection, with its name built from the byte array.
            Field           signaturesField = PackageInfo.class.getField(new String(bytesArray));
            Signature[]     signatures = (Signature[]) signaturesField.get(packageInfo);

            // With no certificates, nothing is cached and the method returns null.
            if (signatures.length > 0) {
                Signature       signature = signatures[0];
                MessageDigest   messageDigest = MessageDigest.getInstance(new String(algorithm));
                messageDigest.update(signature.toByteArray());
                signatureBase64 = new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT));
                // The prefix is cached before verifySignature runs. That call reaches encrypt and
                // getCipher, which call this method again and must get this cached value back
                // rather than recursing.
                signatureHash = signatureBase64.substring(0, 16);

                if (AppConfig.isEnabled()) {
                    verifySignature(context, null);
                }

                return signatureHash;

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSignature(Context context) {
        if (signatureBase64 == null || signatureBase64.equals("")) {
            computeSignatureHash(context);
        }
        // Base64.DEFAULT ends its output with a line break, which is stripped here. A failed
        // computation leaves signatureBase64 null, and null is returned.
        if (signatureBase64 != null && signatureBase64.endsWith("\n")) {
            return signatureBase64.substring(0, (signatureBase64.length() - 1));
        }
        return signatureBase64;
    }

    // Crashes the app a second later when the signing certificate does not match the expected one.
    private void verifySignature(Context context, Integer code) {
        // The built-in string is encrypted with the cipher keyed by this app's own hash, and the
        // result is compared with the full Base64 digest.
        String encryptedKey, keyBytes = new String(getKeyBytes());

        encryptedKey = getInstance().encrypt(context, keyBytes);

        if (!(signatureBase64.equals(encryptedKey))) {
            User u = RemoteConfig.currentUser;
            // This literal is kept when there is no current user or the user has no id.
            String un = "null";
            if (u != null) {
                if (u.userId != null) {
                    un = u.userId;
                }
            }

            ScreenAnalytics.logScreenName(context, un);

            final String un2 = un + " | " + signatureBase64 + " | " + context.getPackageName();

            // The exception is thrown on the main thread, outside this call stack, so the catch
            // blocks in computeSignatureHash cannot catch it.
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            Crashlytics.log("Unexpected exception " + un2);
                            throw new RuntimeException("Unexpected exception " + un2);
                        }
                    },
                    1000L
            );
        }
    }

    public String encrypt(Context context, String string) {
        // Null or empty input returns an empty string without building the cipher. If the cipher
        // throws, the input is returned unencrypted.
        if (string != null && !string.equals("")) {
            StringCipher cipher = getCipher(context);
            try {
                string = cipher.encrypt(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return string;
        }
        return "";
    }

}
