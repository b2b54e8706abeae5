/*
 * encrypt draws a fresh random IV, seals UTF-8 text with AES-GCM, and returns base64 of the IV
 * followed by ciphertext and tag; decrypt splits that layout and opens it. Both build their Cipher
 * through cipher(), which reads the key from TAConfigurations on every call. A new session key
 * therefore applies from the next call, and text sealed under an older key then fails to open.
 */
package com.zenneren.mobile.ta.android.managers;

import android.util.Base64;

import com.zenneren.mobile.ta.android.TAConfigurations;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals the config exchange with the session key that the config server handed out ("session_data",
 * base64 of an AES key): base64(12-byte IV + AES/GCM ciphertext). A missing session or a text that
 * does not open gives "".
 */
public class SecurityManager {
    private static final int IV_LENGTH = 12;

    /**
     * Uses a 128-bit tag: doFinal appends 16 tag bytes when encrypting and checks them when
     * decrypting, throwing if the key, IV or data do not match.
     */
    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        byte[] key = Base64.decode(TAConfigurations.getString("session_data", ""), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    public static String encrypt(String plain) {
        try {
            // Each call gets a new random 12-byte IV, keeping IVs unique under one key as GCM
            // requires.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Example: "abc" is 3 bytes and seals to 3 + 16 = 19 bytes, so out is 31 bytes and the
            // base64 string is 44 characters.
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String sealed) {
        try {
            // trim drops surrounding whitespace such as a trailing newline. Bad base64, fewer than
            // 12 bytes, a null argument or a failed tag check all reach the catch.
            byte[] in = Base64.decode(sealed.trim(), Base64.NO_WRAP);
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(in, 0, iv, 0, IV_LENGTH);
            return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
