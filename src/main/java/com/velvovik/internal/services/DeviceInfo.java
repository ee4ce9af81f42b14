/*
 * Gathers app, device and network values for bid requests from the Android framework each time a
 * getter is called. Only the vendor id is kept, in the app's private preferences. Session builds
 * one instance from the application context, and other code reads it through
 * Session.getDeviceInfo; the device ext ifv in the tests equals getVendorId. The three blocked
 * sets are only held here: they are null until set and are returned exactly as they were stored.
 */
package com.velvovik.internal.services;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.security.NetworkSecurityPolicy;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * The app and device values of a bid request. Each getter reads the value when it is called, and
 * gives null where the device has none.
 */
public final class DeviceInfo {
    private final Context context;
    /**
     * Stored by reference, not copied, so later changes to a set passed in show up in these
     * getters.
     */
    private Set<String> blockedCategories;
    private Set<String> blockedAdvertisers;
    private Set<String> blockedApps;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public final String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public final String getAppVersion() {
        try {
            // Null comes back either when the package cannot be found or when it declares no
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public final String getStoreUrl() {
        // Built from the package name alone; nothing checks that the app is listed in the store.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * ISO-3166 alpha-3 country of the default locale.
     */
    public final String getCountry() {
        String country = Locale.getDefault().getISO3Country();
        // A locale with no country, such as plain "en", gives an empty code and therefore null.
        return country.isEmpty() ? null : country;
    }

    public final String getUserAgent() {
        return WebSettings.getDefaultUserAgent(context);
    }

    public final String getIpv4() {
        // Gives the first non-loopback IPv4 address in interface enumeration order, which may be a
        // private address.
        return findAddress(Inet4Address.class);
    }

    public final String getIpv6() {
        return findAddress(Inet6Address.class);
    }

    public final String getAdvertisingId() {
        // Settings.Secure.getString returns null when the key is absent, so a device without this
        // key gives a null id.
        return Settings.Secure.getString(getResolver(), "advertising_id");
    }

    /**
     * 1 when the user limits ad tracking, else 0.
     */
    public final int getLimitAdTracking() {
        // A missing key reads as 0, so an unknown setting counts as not limited.
        return Settings.Secure.getInt(getResolver(), "limit_ad_tracking", 0);
    }

    /**
     * OpenRTB device type: 5 tablet, 4 phone.
     */
    public final int getDeviceType() {
        // The cut-off is a smallest width of 600dp: 411dp gives 4 (phone) and 800dp gives 5
        // (tablet).
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 5 : 4;
    }

    public final String getCarrier() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The service may be absent, and a device with no SIM reports an empty operator name; both
        // cases become null.
        String carrier = manager == null ? null : manager.getNetworkOperatorName();
        return carrier == null || carrier.isEmpty() ? null : carrier;
    }

    public final String getAndroidIdMd5() {
        String androidId = Settings.Secure.getString(getResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) return null;
        try {
            // The digest is taken over the UTF-8 bytes of the Android id.
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) keeps the value positive so no minus sign appears, and %032x pads
            // with leading zeros, so the result is always 32 hex digits even when the digest
            // starts with 0x0a.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * A random id made on the first call and kept in the app's preferences.
     */
    public final String getVendorId() {
        SharedPreferences preferences = context.getSharedPreferences("com.velvovik.sdk", Context.MODE_PRIVATE);
        String vendorId = preferences.getString("vendor_id", null);
        if (vendorId == null) {
            vendorId = UUID.randomUUID().toString();
            // apply writes in the background, but the in-memory preferences already hold the id,
            // so the next call returns the same value.
            preferences.edit().putString("vendor_id", vendorId).apply();
        }
        return vendorId;
    }

    /**
     * 0 when cleartext traffic is permitted, else 1.
     */
    public final int getSecureRequest() {
        // 1 means the app allows only encrypted traffic.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted() ? 0 : 1;
    }

    public final Set<String> getBlockedCategories() {
        return blockedCategories;
    }

    public final void setBlockedCategories(Set<String> blockedCategories) {
        this.blockedCategories = blockedCategories;
    }

    public final Set<String> getBlockedAdvertisers() {
        return blockedAdvertisers;
    }

    public final void setBlockedAdvertisers(Set<String> blockedAdvertisers) {
        this.blockedAdvertisers = blockedAdvertisers;
    }

    public final Set<String> getBlockedApps() {
        return blockedApps;
    }

    public final void setBlockedApps(Set<String> blockedApps) {
        this.blockedApps = blockedApps;
    }

    private ContentResolver getResolver() {
        return context.getContentResolver();
    }

    private static String findAddress(Class<? extends InetAddress> type) {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    // Loopback addresses are skipped, and the first address of the requested
                    // family wins.
                    if (!address.isLoopbackAddress() && type.isInstance(address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // No interface can be read: the address is unknown.
        }
        // Reached when no interface has a matching address or when the interfaces cannot be
        // listed.
        return null;
    }
}
