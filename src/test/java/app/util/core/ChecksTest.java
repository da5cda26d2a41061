/*
 * Unit tests of the Checks precondition helpers and of ServiceProviders.newProviderInstance.
 * Passing checks return their argument or do nothing, while failing ones throw the matching
 * exception with the given message. equalsNullSafe treats two nulls as equal and a null against a
 * value as unequal. A provider class is instantiated only if it implements the service type.
 */
package app.util.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceConfigurationError;

import org.junit.Test;

public class ChecksTest {

    @Test
    public void checksThrowTheirExceptionsWithTheMessage() {
        String s = "x";
        // requireNotNull returns the same object it was given, not a copy.
        assertSame(s, Checks.requireNotNull(s, "s"));
        Checks.checkArgument(true, null);
        Checks.checkState(true, null);
        try {
            Checks.checkArgument(false, null);
            throw new AssertionError("passed");
        } catch (IllegalArgumentException e) {
            // A null message gives the exception message "null".
            assertEquals("null", e.getMessage());
        }
        try {
            Checks.checkState(false, "state");
            throw new AssertionError("passed");
        } catch (IllegalStateException e) {
            assertEquals("state", e.getMessage());
        }
        try {
            Checks.requireNotNull(null, "ref");
            throw new AssertionError("passed");
        } catch (NullPointerException e) {
            assertEquals("ref", e.getMessage());
        }
        assertTrue(Checks.equalsNullSafe(null, null));
        assertTrue(Checks.equalsNullSafe("a", "a"));
        assertFalse(Checks.equalsNullSafe("a", null));
        assertFalse(Checks.equalsNullSafe(null, "a"));
    }

    @Test
    public void providersAreMadeOnlyWhenTheyFitTheServiceType() {
        // ArrayList implements List, so an instance is made; String does not, so
        // ServiceConfigurationError is thrown instead.
        assertTrue(ServiceProviders.newProviderInstance(ArrayList.class, List.class) instanceof ArrayList);
        try {
            ServiceProviders.newProviderInstance(String.class, List.class);
            throw new AssertionError("made");
        } catch (ServiceConfigurationError expected) {
        }
    }
}
