/*
 * Encrypts and decrypts byte arrays with AES under one key derived from three strings returned by
 * CipherClient. Both directions rebuild the key on every call, so they stay symmetric as long as
 * those strings stay the same. Any failure is printed and yields null instead of an exception.
 */
package com.eldevio.universaltv.remotecontrol;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public final class Encryptor {

    /**
     * Joins the three strings, hashes them with SHA-1 and keeps the first 16 of the 20 digest
     * bytes, giving a 128-bit AES key; getBytes uses the platform default charset.
     */
    private static byte[] deriveKey() {
        String salt = CipherClient.salfkd() + CipherClient.usefsn() + CipherClient.pasfbj();
        byte[] saltBytes = salt.getBytes();

        MessageDigest msgDigest;
        SecretKey key = null;

        try {
            msgDigest = MessageDigest.getInstance("SHA-1");
            byte[] subsetBytes = Arrays.copyOf(msgDigest.digest(saltBytes), 16);
            key = new SecretKeySpec(subsetBytes, "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return key.getEncoded();
    }

    public static byte[] encrypt(byte[] payload) {
        Cipher cipher;
        byte[] encrypted = null;

        SecretKey secret = new SecretKeySpec(deriveKey(), "AES");

        try {
            // Plain "AES" lets the provider pick its default mode and padding; decrypt asks for
            // the same string, so both directions get the same transformation.
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secret);
            encrypted = cipher.doFinal(payload);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encrypted;
    }

    /**
     * Returns null when the input is not a whole ciphertext made under the same key, because
     * block-size and padding failures are caught and printed.
     */
    public static byte[] decrypt(byte[] encrypted) {
        Cipher cipher;
        byte[] decrypted = null;

        SecretKey secret = new SecretKeySpec(deriveKey(), "AES");

        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secret);
            decrypted = cipher.doFinal(encrypted);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;
    }
}
