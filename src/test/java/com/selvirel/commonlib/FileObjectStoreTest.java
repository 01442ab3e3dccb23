/*
 * Checks that FileObjectStore closes its files on a good load, on a failed load and on a failed
 * save. It counts this process's open descriptors before and after 20 rounds of those three calls.
 */
package com.selvirel.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileObjectStoreTest {

    @Test
    public void loadsAndFailedSavesLeaveNoFileOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(FileObjectStore.saveObject("kept", context, "text"));
        context.openFileOutput("broken", Context.MODE_PRIVATE).close(); // empty: no stream header
        int open = openFiles();
        for (int i = 0; i < 20; i++) {
            assertEquals("text", FileObjectStore.loadObject("kept", context));
            assertNull(FileObjectStore.loadObject("broken", context));
            // A plain Object is not serializable, so the save fails and returns false.
            assertFalse(FileObjectStore.saveObject("unsaved", context, new Object()));
        }
        // The slack of 10 allows for unrelated descriptors. One stream left open per call would
        // add up to 60.
        assertTrue(openFiles() < open + 10);
    }

    /** The files this process holds open. */
    private static int openFiles() {
        // Each entry of /proc/self/fd is one open descriptor of this process. The directory exists
        // on Linux.
        return new File("/proc/self/fd").list().length;
    }
}
