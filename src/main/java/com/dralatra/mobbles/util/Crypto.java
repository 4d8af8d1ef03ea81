/*
 * Derives a 128-bit AES key from a text seed, decrypts a hex-encoded ciphertext with it, and
 * separately computes a 32-character lowercase hex MD5 of a string. decrypt seeds a SHA1PRNG
 * SecureRandom with the seed's UTF-8 bytes and lets KeyGenerator draw the key from it, so it
 * relies on the seeded generator giving the same bytes for the same seed. Both methods pass their
 * checked exceptions on to the caller.
 */
package com.dralatra.mobbles.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utils class used for AES-128 decryption and MD5 hashing, both with Java's built-in
 * implementation.
 */
public final class Crypto {
    public static String decrypt(String seed, String encrypted)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        final byte[] keyb = seed.getBytes("UTF-8");
        final KeyGenerator keygen = KeyGenerator.getInstance("AES");
        final SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        // The seed is set before the generator produces any output, which is what makes the drawn
        // key depend on the seed.
        sr.setSeed(keyb);
        keygen.init(128, sr);
        final SecretKey aesKey = keygen.generateKey();
        final byte[] raw = aesKey.getEncoded();

        // Convert from hex string to byte array
        final byte[] encryptedByteArray = new byte[encrypted.length() / 2];
        // Two hex digits make one byte, and an odd trailing digit is dropped: "0aff" gives {0x0a,
        // (byte) 0xff}, where byteValue wraps 255 to -1.
        for (int i = 0, j = 0; j < encryptedByteArray.length; i += 2, j++) {
            encryptedByteArray[j] = Integer.valueOf(encrypted.substring(i,
                    i + 2), 16).byteValue();
        }

        final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        // A bare "AES" transformation uses the provider's default mode and padding. doFinal throws
        // BadPaddingException when the key or the data do not match.
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        final byte[] decrypted = cipher.doFinal(encryptedByteArray);

        // Decodes with the platform default charset.
        return new String(decrypted);
    }

    public static String md5(String s) throws NoSuchAlgorithmException {
        String hash;
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(s.getBytes(), 0, s.getBytes().length);
        // The 1 makes the digest a positive number, and toString(16) drops leading zeros; a digest
        // starting 0x0f gives 31 characters, which the loop pads back to 32.
        hash = new BigInteger(1, digest.digest()).toString(16);
        while (hash.length() < 32) {
            hash = "0" + hash;
        }
        return hash;
    }
}
