package com.zalsalix.cclib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's encryption scheme for its encrypted calls (the server mirrors it):
 * <ul>
 * <li>Key: the 16 UTF-8 bytes of {@code KEY}, used as an AES-128 key.</li>
 * <li>addSecureToStr(text): AES/CBC/PKCS5Padding over the UTF-8 bytes of text with a fresh random
 * 16-byte IV; the result is Base64 (standard alphabet, padded, no line breaks) of IV followed by the
 * ciphertext. decryptObject(text) is the inverse.</li>
 * <li>Encrypted request (RequestBodyEncrypt): the JSON body is {"content": addSecureToStr(json)},
 * where json is the Gson JSON of the whole bean (its own fields plus uId and token).</li>
 * <li>Encrypted reply: the envelope's content is addSecureToStr(JSON of the result bean); the app
 * reads it with DecryptFunction or decryptObject.</li>
 * <li>Signed pay calls: query signature = MD5(echostr) + MD5(timestamp) + MD5(nonce) over the raw
 * values (lower-case hex each); echostr and timestamp are sent as addSecureToStr(value), nonce
 * as is.</li>
 * </ul>
 */
public class EncryptUtils {
    private static final String KEY = "zalsalixCivaPalm";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts text with the app key: Base64(IV + AES-CBC ciphertext).
     */
    public static String addSecureToStr(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts a string made by addSecureToStr (here or on the server) back to its text.
     */
    public static String decryptObject(String secure) throws GeneralSecurityException {
        byte[] in = Base64.decode(secure, Base64.DEFAULT);
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("encrypted text too short");
        }
        byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, IV_LENGTH))
                .doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
