/*
 * Saves and loads one Java-serialized object per file in the app's private storage, and reports
 * failure as false or null rather than throwing.
 */
package com.selvirel.commonlib;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FileObjectStore {

    public static boolean saveObject(String fileName, Context context, Object object) {
        FileOutputStream outputStream;
        boolean result = false;
        try {
            // MODE_PRIVATE replaces any existing file of that name.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            return false;
        }
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(object);
            // The flush pushes the object stream's buffered bytes out before the file stream
            // closes; the object stream itself is never closed. An object that can't be serialized
            // fails here with an IOException, and the method returns false.
            objectOutputStream.flush();
            outputStream.close();
            result = true;
        } catch (IOException e) {
            result = false;
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    public static Object loadObject(String fileName, Context context) {
        FileInputStream inputStream;
        try {
            inputStream = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            return null;
        }
        Object object = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
            // A missing file, an unreadable stream and a stored null all return null, so a caller
            // can't tell them apart.
            object = objectInputStream.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return object;
    }

}
