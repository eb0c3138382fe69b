/*
 * Buffered input stream that deciphers bytes as they are read, advancing one ByteStreamCipher so
 * the keystream stays aligned with the stream position.
 */
package app.stream.crypto;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream extends BufferedInputStream {
    public final ByteStreamCipher cipher;

    public DecryptingInputStream(InputStream in, int bufferSize, byte[] key) {
        super(in, bufferSize);

        cipher = new ByteStreamCipher(key);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int result = super.read(buffer, offset, length);
        // A result of -1 at end of stream, or 0 for a zero-length request, is returned without
        // advancing the cipher.
        if (result <= 0) {
            return result;
        }

        // only the bytes actually read are decrypted, so the keystream stays in step
        byte[] tmp = new byte[result];
        cipher.process(buffer, offset, tmp, 0, result);
        System.arraycopy(tmp, 0, buffer, offset, result);

        return result;
    }

    @Override
    public synchronized int read() throws IOException {
        // Going through the array read means single-byte reads are deciphered too, and the 0xff
        // mask keeps a decrypted 0xFF from looking like end of stream.
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : one[0] & 0xff;
    }
}
