// Working replacement for the arthisoft helper library (com.arthisoftlib), not the real library:
// written from the editor's calls.
package com.arthisoftlib;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps values across app starts, one Java-serialized file per key in the app's private files
 * folder. Values must be Serializable.
 */
public class AISPreference {
    private final File dir;

    public AISPreference(Context context) {
        dir = new File(context.getFilesDir(), "aispreference");
        dir.mkdirs();
    }

    /**
     * Stores value under key, replacing any earlier value.
     */
    public void put(String key, Object value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            Log.e("AISPreference", "Could not store " + key, e);
        }
    }

    /**
     * Returns the value stored under key, or null when there is none or it cannot be read.
     */
    public <T> T get(String key, Class<T> type) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return type.cast(in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.e("AISPreference", "Could not read " + key, e);
            return null;
        }
    }
}
