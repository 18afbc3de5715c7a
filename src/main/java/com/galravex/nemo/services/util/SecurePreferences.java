/*
 * Stores string values in app-private shared preferences, encrypting each value with AES and, when
 * enabled, each key as well. The constructor derives the AES key and the fixed key IV once from
 * the secure key. put, containsKey, removeValue and getString all pass the caller's key through
 * toKey, and an encrypted key is found again only because it encrypts to the same text every time.
 * Values go through encryptValue and decryptValue, and every cipher call goes through crypt, which
 * wraps crypto failures in SecurePreferencesException.
 */
package com.galravex.nemo.services.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared preferences whose values, and optionally keys, are stored AES encrypted with a key derived
 * from the given secure key. A value can only be read back with the secure key it was written
 * with.
 */
public class SecurePreferences {

    /**
     * Thrown when a value cannot be encrypted or decrypted.
     */
    public static class SecurePreferencesException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public SecurePreferencesException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * CBC needs a 16-byte IV, and PKCS5 padding rounds each cipher text up to whole 16-byte
     * blocks: a 5-byte value becomes 16 bytes, and a 16-byte value becomes 32.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CHARSET = "UTF-8";
    /**
     * This is the AES block size, which is the IV length CBC expects.
     */
    private static final int IV_LENGTH = 16;

    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec secretKey;
    /** Keys must encrypt the same way every time to be found again, so they use a fixed IV. */
    private final IvParameterSpec keysIv;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // SHA-256 gives 32 bytes, and all of them are used as the AES key.
            byte[] keyHash = digest.digest(secureKey.getBytes(CHARSET));
            this.secretKey = new SecretKeySpec(keyHash, "AES");
            // The key IV is the first 16 bytes of a second hash taken over the key hash, so the
            // same secure key always yields the same key IV.
            byte[] ivHash = digest.digest(keyHash);
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(ivHash, 0, iv, 0, IV_LENGTH);
            this.keysIv = new IvParameterSpec(iv);
        } catch (GeneralSecurityException e) {
            // Checked crypto and encoding failures become the unchecked wrapper, so callers need
            // not declare them.
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    public void put(String key, String value) {
        // commit writes synchronously before it returns.
        preferences.edit().putString(toKey(key), encryptValue(value)).commit();
    }

    public boolean containsKey(String key) {
        return preferences.contains(toKey(key));
    }

    public void removeValue(String key) {
        preferences.edit().remove(toKey(key)).commit();
    }

    /**
     * @return the stored value, or null if there is none
     * @throws SecurePreferencesException if the stored value cannot be decrypted
     */
    public String getString(String key) throws SecurePreferencesException {
        String stored = preferences.getString(toKey(key), null);
        return stored != null ? decryptValue(stored) : null;
    }

    private String toKey(String key) {
        if (!encryptKeys) {
            return key;
        }
        try {
            // Because the IV is fixed, equal plain keys give equal stored keys, and containsKey
            // and removeValue rely on this.
            byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, keysIv, key.getBytes(CHARSET));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * A random IV for each value, stored in front of the cipher text.
     */
    private String encryptValue(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV on each write means storing the same value twice gives different stored
            // text.
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, new IvParameterSpec(iv), value.getBytes(CHARSET));
            byte[] stored = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
            // The stored layout is the 16 IV bytes followed by the cipher text. For example, 16 +
            // 16 = 32 bytes, which is 44 Base64 characters.
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    private String decryptValue(String stored) {
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            if (bytes.length <= IV_LENGTH) {
                // With 16 bytes or fewer there is no cipher text after the IV. This exception is a
                // RuntimeException, not an IllegalArgumentException, so it passes the catch below
                // unchanged.
                throw new SecurePreferencesException(new IllegalArgumentException("Stored value too short"));
            }
            IvParameterSpec iv = new IvParameterSpec(bytes, 0, IV_LENGTH);
            byte[] encrypted = new byte[bytes.length - IV_LENGTH];
            System.arraycopy(bytes, IV_LENGTH, encrypted, 0, encrypted.length);
            return new String(crypt(Cipher.DECRYPT_MODE, iv, encrypted), CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        } catch (IllegalArgumentException e) {
            // Not Base64
            throw new SecurePreferencesException(e);
        }
    }

    private byte[] crypt(int mode, IvParameterSpec iv, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A value written with a different secure key mostly fails in doFinal with a padding
            // error, which is wrapped below, but it can also decrypt to wrong text.
            cipher.init(mode, secretKey, iv);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new SecurePreferencesException(e);
        }
    }
}
