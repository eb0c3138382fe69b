/*
 * RC4-style keystream: the constructor shuffles a 256-byte permutation from the key, and process
 * XORs each byte with the next keystream byte. The permutation and both counters persist between
 * calls, so successive calls continue one stream, and running the same operation again decrypts.
 */
package app.stream.crypto;

/**
 * Simple byte stream encoder/decoder
 * Based on RC4
 */
public final class ByteStreamCipher {
    public final byte[] state = new byte[256];
    public int index, position;

    public ByteStreamCipher(byte[] key) {
        for (int i = 0; i < 256; i++) {
            state[i] = (byte)i;
        }

        int indexI = 0, indexJ = 0;
        // Key bytes are reused cyclically, and an empty key throws ArrayIndexOutOfBoundsException
        // at key[0].
        for (int i = 0; i < 256; i++) {
            int a = state[i];
            indexJ = (indexJ + key[indexI] + a) & 255;
            state[i] = state[indexJ];
            state[indexJ] = (byte)a;
            indexI++;

            if (indexI >= key.length) {
                indexI = 0;
            }
        }
    }

    public void process(byte[] input, int inputOffset, byte[] output, int outputOffset, int length) {
        synchronized (this) {
            int end = inputOffset + length;
            while (inputOffset < end) {
                int chr = input[inputOffset];
                index = (index + 1) & 255;
                int a = state[index];
                position = (position + a) & 255;
                int b = state[position];
                state[index] = (byte)b;
                state[position] = (byte)a;
                // Signed bytes still pick the right slot after masking: a = -1 and b = 2 give 1 &
                // 255 = 1, the same as 255 + 2 = 257 masked to 1.
                output[outputOffset] = (byte)((chr ^ state[(a + b) & 255]) & 255);

                ++inputOffset;
                ++outputOffset;
            }
        }
    }
}
