// Stand-in for the maker's ibilib library (not served): AES-GCM encryption with this stand-in's own
// per-environment key. Text it did not encrypt (wrong key, not Base64, altered) decrypts to null.
package com.zenneren.mobile.ibilib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IBISecurity {
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static SecretKeySpec key(IBIEnvironment environment) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(("ibilib-stand-in/" + environment.name()).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /** Base64 of IV + ciphertext; null for null input or a cipher failure. */
    public String encryptData(String data, IBIEnvironment environment) {
        if (data == null) return null;
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(environment), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text, or null when the text was not encrypted with this environment's key. */
    public String decryptData(String data, IBIEnvironment environment) {
        if (data == null) return null;
        try {
            byte[] in = Base64.getDecoder().decode(data.trim());
            if (in.length <= IV_LENGTH) return null;
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(environment), new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
