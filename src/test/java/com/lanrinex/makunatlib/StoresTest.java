/*
 * Checks two storage helpers against the Robolectric application context. PreferenceHelper values
 * written through one instance are read back through a fresh one, along with the defaults it gives
 * for absent keys. ObjectFiles writes a serialized object to a named file and reads it back, and
 * the test expects the last good contents to survive a later null or failing write.
 */
package com.lanrinex.makunatlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesAreSharedByEveryHelperAndFallBackWhenAbsent() {
        new PreferenceHelper(context).setInt("issues_kept", 7);
        new PreferenceHelper(context).setBoolean("wifi_only", true);

        // A third helper reads what two separate helpers wrote, so the values must be kept in
        // storage reached through the context, not in the helper instance.
        PreferenceHelper other = new PreferenceHelper(context);
        assertEquals(7, other.getInt("issues_kept", 0));
        assertTrue(other.getBoolean("wifi_only"));
        // An absent int key returns the default passed in, an absent boolean is false unless a
        // default is given, and an absent string reads as empty.
        assertEquals(3, other.getInt("missing", 3));
        assertFalse(other.getBoolean("missing"));
        assertTrue(other.getBoolean("missing", true));
        assertEquals("", other.getString("missing"));
    }

    @Test
    public void objectsRoundTripThroughFilesAndNullOrAFailedWriteKeepsTheOldOne() {
        ArrayList<String> issues = new ArrayList<>(Arrays.asList("2026-12-14", "2026-12-15"));
        ObjectFiles.writeObject(context, issues, "issues.obj");
        // The null write and the failing write both come after the good one, and the assertion
        // below expects the file to still hold the first list.
        ObjectFiles.writeObject(context, null, "issues.obj");
        // A list holding something that cannot be serialized fails part way through.
        ObjectFiles.writeObject(context, new ArrayList<>(Arrays.asList("2026-12-16", new Object())), "issues.obj");

        assertEquals(issues, ObjectFiles.readObject(context, "issues.obj"));
        // A file name that was never written reads back as null.
        assertNull(ObjectFiles.readObject(context, "never-written.obj"));
    }
}
