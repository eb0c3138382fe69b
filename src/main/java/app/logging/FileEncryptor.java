/*
 * Encrypts or decrypts a whole stream or file with AES in CBC mode and PKCS5 padding, deriving the
 * key and IV from a password string. processFile opens the two files, calls cipherStream and
 * closes both whatever happens, while cipherStream sets up the cipher and runs the copy loop.
 * Errors in cipherStream come out as RuntimeException, which processFile catches and prints, so
 * callers of processFile never see a failure.
 */
package app.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileEncryptor {

    public FileEncryptor(LogExporter exporter) {}

    /**
     * The MD5 digest of the key plus a fixed suffix is 16 bytes, which makes an AES-128 key, so
     * decryption must be given the same key string.
     */
    public final void cipherStream(InputStream inputStream, OutputStream out, boolean encrypt, String key) {
        final MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        try {
            m.update((key + "<ENCRYPTION_SALT>").getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        final byte[] digest = m.digest();
        final Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secret = new SecretKeySpec(digest, "AES");
            // the digest serves as both the key and the IV
            IvParameterSpec ivSpec = new IvParameterSpec(digest, 0, 16);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secret, ivSpec);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

        // Data is copied in 10 KiB chunks; because of the padding, encrypting 25,000 bytes gives
        // 25,008, rounded up to the next multiple of 16, and an input that is already a multiple
        // of 16 gains a full extra block.
        byte[] bytes = new byte[1024 * 10];
        try {
            int read;
            if (encrypt) {
                final CipherOutputStream cipherOut = new CipherOutputStream(out, cipher);
                try {
                    while ((read = inputStream.read(bytes)) > 0) {
                        cipherOut.write(bytes, 0, read);
                        cipherOut.flush();
                    }
                } finally {
                    // Closing the cipher stream writes the final padded block and also closes out;
                    // without it the last block is lost.
                    cipherOut.close();
                }
            } else {
                // Decryption wraps the input side instead, so out receives plaintext, and closing
                // cipherIn also closes inputStream.
                final CipherInputStream cipherIn = new CipherInputStream(inputStream, cipher);
                try {
                    while ((read = cipherIn.read(bytes)) > 0) {
                        out.write(bytes, 0, read);
                    }
                } finally {
                    cipherIn.close();
                }
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * If either file can't be opened the method prints and returns, and the outer finally still
     * closes the input when only the output failed. A failed cipherStream leaves whatever was
     * already written in output.
     */
    public void processFile(File input, File output, boolean encrypt, String key) {
        final InputStream in;
        try {
            in = new FileInputStream(input);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            final OutputStream out;
            try {
                out = new FileOutputStream(output);
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            try {
                cipherStream(in, out, encrypt, key);
                out.flush();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
