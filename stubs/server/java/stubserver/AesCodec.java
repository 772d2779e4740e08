/*
 * Both encrypt and decrypt derive their key through key(), so the same key string always yields
 * the same key bytes. Decrypt turns every failure into null, while encrypt throws
 * IllegalStateException.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's transport cipher, written out for the stand-in server: AES/ECB/PKCS5Padding, the key
 * string right-padded with '0' to 32 characters (cut to 32) and UTF-8 encoded (AES-256), and the
 * ciphertext in standard Base64 without line breaks.
 */
final class AesCodec {

    private AesCodec() {
    }

    static SecretKeySpec key(String keyText) {
        StringBuilder buffer = new StringBuilder(keyText == null ? "" : keyText);
        while (buffer.length() < 32) {
            buffer.append('0');
        }
        buffer.setLength(32);
        return new SecretKeySpec(buffer.toString().getBytes(StandardCharsets.UTF_8), "AES");
    }

    /** Encrypts UTF-8 text; returns Base64 without whitespace. */
    static String encrypt(String plain, String keyText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(keyText));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /**
     * Decrypts Base64 text (whitespace tolerated). Returns null when the text is not Base64, the
     * key is wrong (bad padding) or the result is not valid UTF-8.
     */
    static String decrypt(String base64, String keyText) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] in = Base64.getMimeDecoder().decode(base64.trim());
            if (in.length == 0 || in.length % 16 != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(keyText));
            byte[] out = cipher.doFinal(in);
            java.nio.charset.CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
            return decoder.decode(java.nio.ByteBuffer.wrap(out)).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
