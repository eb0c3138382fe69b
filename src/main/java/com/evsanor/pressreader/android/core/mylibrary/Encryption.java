package com.evsanor.pressreader.android.core.mylibrary;

/**
 * Key derivation for encrypted issue files (PdfDocument's encryption types 1 and 2). The scheme
 * belongs to the content licence and is not known here, so no key is made: both derivations
 * return null, which PdfDocument turns into an empty key, and an encrypted issue does not open.
 */
public final class Encryption {

    /** Read by PdfDocument's static block so this class is initialised before the native library. */
    public static final int initMarker = 0;

    private Encryption() {
    }

    /** The password for a type 1 file; none is derived. */
    public static byte[] password(String encryptionKey, int versionKey, String titleId, String userId,
                                  String issueId) {
        return null;
    }

    /** The raw file key for other encrypted types; none is derived. */
    public static byte[] decrypt(String encryptionKey, int versionKey, String titleId, String userId) {
        return null;
    }
}
