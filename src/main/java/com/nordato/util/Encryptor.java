package com.nordato.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with the key and IV derived from an MD5 digest of the given key string. The text is padded with
 * NUL bytes to a whole block, so callers get it back with new String(decrypt(..)).trim().
 */
public class Encryptor {

    public static byte[] encrypt(String key, String text) throws Exception {
        byte[] plain = text.getBytes("UTF-8");
        byte[] padded = new byte[(plain.length + 15) / 16 * 16];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(padded);
    }

    public static byte[] decrypt(String key, String base64) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64, Base64.DEFAULT));
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(digest, "AES"), new IvParameterSpec(digest));
        return cipher;
    }
}
