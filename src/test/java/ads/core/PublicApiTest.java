/*
 * Robolectric checks of public helpers in ads.core: network name mapping and support,
 * VersionNumber names and comparisons, AdType bitmasks, and null argument handling.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicApiTest {
    @Test
    public void networkUtilsReportsTheAdaptersOnTheClassPath() {
        assertEquals("0100000000000000000000000", NetworkUtils.getAdapterStatus());
        assertTrue(NetworkUtils.isNetworkSupported("Vungle"));
        assertFalse(NetworkUtils.isNetworkSupported("AdMob"));
        assertEquals("LiftoffMonetize", NetworkUtils.mapNetworkName("Vungle"));
        // Mapping is case-sensitive: a lowercase name comes back unchanged.
        assertEquals("vungle", NetworkUtils.mapNetworkName("vungle"));
        HashSet<String> names = new HashSet<>(Arrays.asList(NetworkUtils.getNetworkNames()));
        // The empty name is removed before comparing, because getSdkVersions has no key for it.
        names.remove("");
        assertEquals(names, NetworkUtils.getSdkVersions().keySet());
    }

    @Test
    public void versionNumberNamesAndComparesCodes() {
        // A name is turned into its CodeNames position, so NoFill becomes 5.
        VersionNumber noFill = new VersionNumber("NoFill");
        assertEquals(5, noFill.getValue());
        assertEquals("NoFill", noFill.toVersionString());
        assertEquals("Success", new VersionNumber(0).toString());
        // An unknown name gives -1, and an unknown code keeps its digits as its text.
        assertEquals(-1, new VersionNumber("Missing").getValue());
        assertEquals("42", new VersionNumber(42).toVersionString());
        // equals also accepts a plain int, and compareTo compares by value, so 5 is greater than
        // 4.
        assertTrue(noFill.equals(5));
        assertTrue(noFill.equals(new VersionNumber(5)));
        assertTrue(noFill.compareTo(4) > 0);
    }

    @Test
    public void bitmasksAndNullChecks() {
        assertEquals(1, AdType.Banner.getBitmask());
        assertEquals(8, AdType.Native.getBitmask());
        assertEquals(0, AdType.None.getBitmask());
        // A null argument where a value is required throws NullPointerException.
        assertThrows(NullPointerException.class, () -> new InitResult("id", null, "1", true));
        assertThrows(NullPointerException.class,
                () -> ShowAdListener.ShowAdListenerDefaults.onAdFailedToShowDefault(null, null));
        // onClickedDefault accepts null without throwing.
        ShowAdListener.ShowAdListenerDefaults.onClickedDefault(null);
    }
}
