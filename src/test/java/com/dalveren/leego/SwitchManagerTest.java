package com.dalveren.leego;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * A set toggle helper decides alone; the A/B helper decides only without one; with neither the default stands.
 */
public class SwitchManagerTest {

    @After
    public void clear() {
        SwitchManager.INSTANCE.setToggleHelper(null);
        SwitchManager.INSTANCE.setABtestHelper(null);
    }

    @Test
    public void toggleBeforeAbTestBeforeDefault() {
        assertTrue(SwitchManager.INSTANCE.checkToggleAndABtest("k", true));
        SwitchManager.INSTANCE.setABtestHelper((key, defaultValue) -> key.equals("ab"));
        assertTrue(SwitchManager.INSTANCE.checkToggleAndABtest("ab", false));
        SwitchManager.INSTANCE.setToggleHelper((key, defaultValue) -> false);
        assertFalse(SwitchManager.INSTANCE.checkToggleAndABtest("ab", true));
    }
}
