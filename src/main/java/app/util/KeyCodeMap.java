/*
 * Keeps a process-wide table that maps raw key codes to Android key codes. load fills it from a
 * text file with lines like "KEYCODE_X = 42;", and translate reads it. Both methods lock the
 * table, so a load never runs alongside a lookup.
 */
package app.util;

import android.util.SparseIntArray;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import app.io.FileUtils;

public class KeyCodeMap {
    public static final SparseIntArray keyCodes = new SparseIntArray();

    public static int translate(KeyEvent e) {
        synchronized (keyCodes) {
            // A missing entry reads as 0, so an unmapped code falls through to the event's own key
            // code.
            final int key = keyCodes.get(e.getKeyCode());
            if (key != 0) {
                return key;
            }
            return e.getKeyCode();
        }
    }

    public static void load(File keyMapFile) {
        if (!keyMapFile.exists() || keyMapFile.length() <= 0) {
            return;
        }

        BufferedReader input = null;
        try {
            input = new BufferedReader(new FileReader(keyMapFile));
            String line;
            synchronized (keyCodes) {
                keyCodes.clear();
                while ((line = input.readLine()) != null) {
                    // Semicolons are removed before splitting at "=". Lines without exactly one
                    // "=" are skipped, as are names for which keyCodeFromString returns 0. A
                    // non-numeric right side throws, which ends the load with the table only
                    // partly filled.
                    String cleanedData = line.replace(";", "").trim();
                    String[] parts = cleanedData.split("=");
                    if (parts.length == 2) {
                        final int code = KeyEvent.keyCodeFromString(parts[0].trim());
                        if (code != 0) {
                            keyCodes.put(Integer.parseInt(parts[1].trim()), code);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(input);
        }
    }
}
