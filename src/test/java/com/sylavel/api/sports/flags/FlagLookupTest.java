/*
 * Checks that FlagLookup maps a sport and team code to the id of a bundled flag drawable. Sport
 * and code match regardless of case, the later flag wins when two share a key, and unknown or null
 * input falls back to flag_default.
 */
package com.sylavel.api.sports.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlagLookupTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    /**
     * Loads the drawable to prove the id points at a real resource, then returns its entry name
     * for readable comparisons.
     */
    private String flag(String sport, String code) {
        int id = FlagLookup.getFlagId(sport, code);
        assertNotNull(resources.getDrawable(id, null));
        return resources.getResourceEntryName(id);
    }

    @Test
    public void teamFlagIsTheBundledDrawable() {
        assertEquals("flag_afl_adelaide", flag("afl", "ADE"));
        // The sport and the code are in mixed case here, and still match.
        assertEquals("flag_cricket_mi", flag("Cricket", "mi"));
    }

    @Test
    public void laterFlagWinsASharedKeyAndUnknownTeamsGetTheDefault() {
        assertEquals("flag_cricket_mc_england", flag("cricket", "ENG"));
        assertEquals("flag_default", flag("afl", "TAS"));
        // Null sport and code give the default flag rather than throwing.
        assertEquals("flag_default", flag(null, null));
    }
}
