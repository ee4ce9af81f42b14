/*
 * Static helpers over a fixed table of ad network names. getNetworkNames gives the positional
 * list, and getAdapterStatus turns it into a string of support flags from the session's
 * NetworkRegistry, with each character lined up with a name by index. mapNetworkName renames some
 * entries, and getSdkVersions pairs each name with a version string.
 */
package ads.core;

import com.velvovik.internal.services.NetworkRegistry;
import com.velvovik.internal.services.Session;

import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkUtils {
    public static final String getAdapterStatus() {
        // The registry is fetched once and reused for every name.
        NetworkRegistry service = Session.getNetworks();
        String[] networks = getNetworkNames();
        int count = networks.length;
        // Character i answers for getNetworkNames()[i], so the result always has 25 characters; if
        // only the first and last names are supported, it is 1, then 23 zeros, then 1.
        char[] status = new char[count];
        for(int i = 0; i < count; i++) {
            status[i] = service.isSupported(networks[i]) ? '1' : '0';
        }
        return new String(status);
    }

    public static final String mapNetworkName(String net) {
        Intrinsics.checkNotNullParameter(net, "net");
        // Seven names are mapped to other identifiers; any other input, including an empty string,
        // comes back unchanged.
        switch (net) {
            case "Facebook":
                return "AudienceNetwork";
            case "AdMob":
                return "GoogleAds";
            case "myTarget":
                return "MyTarget";
            case "PSVTarget":
                return "CrossPromo";
            case "Unity":
                return "UnityAds";
            case "Vungle":
                return "LiftoffMonetize";
            case "Yandex":
                return "YandexAds";
            default:
                return net;
        }
    }

    public static final boolean isNetworkSupported(String network) {
        Intrinsics.checkNotNullParameter(network, "network");
        // Uses the same registry lookup as getAdapterStatus, but for one name instead of the whole
        // table.
        return Session.getNetworks().isSupported(network);
    }

    public static final HashMap<String, String> getSdkVersions() {
        // A new map is built on each call, so callers may modify it; its twenty keys are exactly
        // the non-empty entries of getNetworkNames.
        return MapsKt.hashMapOf(
                TuplesKt.to("AdMob", "22.6.0.2"),
                TuplesKt.to("Vungle", "7.1.0.0"),
                TuplesKt.to("Kidoz", "9.1.0.0"),
                TuplesKt.to("Chartboost", "9.6.1.0"),
                TuplesKt.to("Unity", "4.9.3.0"),
                TuplesKt.to("AppLovin", "12.2.0.0"),
                TuplesKt.to("SuperAwesome", "9.3.2.0"),
                TuplesKt.to("Facebook", "6.16.0.1"),
                TuplesKt.to("InMobi", "10.6.6.0"),
                TuplesKt.to("myTarget", "5.20.0.1"),
                TuplesKt.to("PSVTarget", "3.5.6"),
                TuplesKt.to("IronSource", "7.8.1.0"),
                TuplesKt.to("Yandex", "26.4.0.0"),
                TuplesKt.to("DTExchange", "8.2.6.0"),
                TuplesKt.to("Mintegral", "16.6.41.0"),
                TuplesKt.to("Pangle", "5.7.0.6"),
                TuplesKt.to("HyprMX", "6.2.3.0"),
                TuplesKt.to("Smaato", "22.0.2.1"),
                TuplesKt.to("Bigo", "4.5.1.1"),
                TuplesKt.to("Madex", "1.2.0.0")
        );
    }

    public static final String[] getNetworkNames() {
        // A fresh array is returned on each call; the empty strings hold their slots so that every
        // later name keeps its index, as the position comments track.
        return new String[] {
                // 0 - 3
                "AdMob", "Vungle", "Kidoz", "Chartboost",
                // 4 - 8
                "Unity", "AppLovin", "SuperAwesome", "",
                "",
                // 9 ,10 ,11 ,12 ,13
                "Facebook", "InMobi", "DTExchange", "myTarget", "PSVTarget",
                // 14 - 18
                "IronSource", "Yandex", "HyprMX", "",
                "Smaato",
                // 19 - 23
                "Bigo", "",
                "Madex", "",
                "Mintegral",
                // 24
                "Pangle"
        };
    }

}
