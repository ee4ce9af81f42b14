/*
 * Builds a JSON bid request for one bidding unit by streaming fields into a JSONStringer. bidOn
 * stores the floor price, attaches the unit and passes this builder to the unit's requestBid.
 * buildBidRequest opens the root object and writes the id, device, regs and auction fields.
 * writeApp, writeImp with closeImp, and writeUser add the app, impression and user sections.
 * Several writers leave objects open for the caller to close, so the calls must nest in order. One
 * requestId names the request, the impression and the unit's bid request, and reading a positive
 * floor through getPrice flags the unit as having used it.
 */
package com.velvovik.internal.bidding;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;

import com.velvovik.internal.ErrorReporter;
import com.velvovik.internal.mediation.AdUnitRequest;
import com.velvovik.internal.services.DeviceInfo;
import com.velvovik.internal.services.Session;
import com.velvovik.mediation.AdUnit;
import com.velvovik.mediation.bidding.BiddingRequest;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.vungle.ads.e1;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONStringer;

import ads.core.AdRequest;
import ads.core.TargetingOptions;
import ads.core.sdk.AdsSdk;

public final class BidRequestBuilder extends AdUnitRequest implements BiddingRequest {

    @NotNull
    private final Context context;
    /**
     * Only getAdRequest reads this.
     */
    private final AdRequest adRequest;

    /**
     * Random UUID fixed per builder; it is written as the request id and the impression id, and
     * bidOn stamps it on the unit, so all three match.
     */
    private final String requestId;
    /**
     * Device snapshot fetched once from Session at construction; every writer reads it rather than
     * asking Session again.
     */
    private final DeviceInfo deviceInfo;
    /**
     * Floor set by bidOn and 0 until then; a non-positive value never flags the unit in getPrice.
     */
    private double price;

    public BidRequestBuilder(@NotNull Context context, AdRequest adRequest) {
        this.context = context;
        this.adRequest = adRequest;
        requestId = UUID.randomUUID().toString();
        deviceInfo = Session.getDeviceInfo();
    }

    @NotNull
    @Override
    public final JSONStringer writeScreenSize(@NotNull JSONStringer source) throws JSONException {
        // Writes only w and h into whatever object is currently open.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        source.key("w").value(metrics.widthPixels);
        source.key("h").value(metrics.heightPixels);
        return source;
    }

    @Nullable
    @Override
    public final AdRequest getAdRequest() {
        return adRequest;
    }

    @NotNull
    @Override
    public final String getFormattedPrice() {
        // Goes through getPrice, so formatting a positive floor also flags the unit. The pattern
        // keeps at most two decimals with half-even rounding and drops trailing zeros: 1.5 gives
        // "1.5", 2.0 gives "2" and 1.234 gives "1.23". English symbols keep the separator a dot in
        // any locale.
        return new DecimalFormat("#.##", DecimalFormatSymbols
                .getInstance(Locale.ENGLISH)).format(getPrice());
    }

    @NotNull
    @Override
    public final JSONStringer writeApp(@NotNull String id,
                                       @NotNull String publisherId,
                                       @NotNull JSONStringer source) throws JSONException {
        // The app object is left open after writeAppInfo, so the caller must add any further app
        // keys and then call endObject.
        source.key("app").object();
        source.key("id").value(id);
        // An empty publisher id leaves out the whole publisher object rather than sending an empty
        // id.
        if (publisherId.length() > 0) {
            source.key("publisher").object();
            source.key("id").value(publisherId);
            source.endObject();
        }
        writeAppInfo(source);
        return source;
    }

    @NotNull
    @Override
    public final JSONStringer writeImp(@NotNull String placementId,
                                       @Nullable String displayManager,
                                       @Nullable String displayManagerVersion,
                                       @NotNull JSONStringer source) throws JSONException {
        // Opens the imp array and its single object; both stay open until closeImp ends them, so
        // impression fields go between the two calls.
        source = source.key("imp").array().object();
        source.key("id").value(requestId);
        source.key("tagid").value(placementId);
        if (displayManager != null) {
            source.key("displaymanager").value(displayManager);
        }
        if (displayManagerVersion != null) {
            source.key("displaymanagerver").value(displayManagerVersion);
        }
        writeImpPricing(source);
        return source;
    }

    @Override
    public final double getPrice() {
        // Reading a positive floor marks the attached unit as using it.
        if (price > 0) {
            // getUnit returns what bidOn set through setUnit and may be null before that; the cast
            // requires the attached unit to be a BiddingUnit.
            AdUnit owner = getUnit();
            if (owner != null) {
                ((BiddingUnit) owner).setFloorUsed(true);
            }
        }
        return price;
    }

    @NotNull
    @Override
    public final JSONStringer closeImp(@NotNull JSONStringer source) throws JSONException {
        // Closes the impression object and then the imp array, the reverse of the order writeImp
        // opened them.
        return source.endObject().endArray();
    }

    @NotNull
    @Override
    public final Context getContext() {
        return context;
    }

    @NotNull
    @Override
    public final JSONStringer buildBidRequest(int auctionType) throws JSONException {
        // The root object is returned still open; the other writers add app, imp and user, and the
        // caller closes the root.
        JSONStringer source = new JSONStringer().object();
        source.key("id").value(requestId);
        // An auction type of zero or less leaves out the at key.
        if (auctionType > 0) {
            source.key("at").value(auctionType);
        }
        // writeDevice and writeRegs write into objects opened and closed here, so on their own
        // they need an already opened object.
        source.key("device").object();
        writeDevice(source);
        source.endObject();

        source.key("regs").object();
        writeRegs(source);
        source.endObject();

        // Auction keys go straight into the root object, with no wrapper.
        writeAuction(source);
        return source;
    }

    @NotNull
    @Override
    public final JSONStringer writeUser(@NotNull JSONStringer source, @NotNull Pair<String, ?>... ext) throws JSONException {
        source.key("user").object();
        source.key("id");
        // The id falls back in order: the Session user id when non-empty, then the advertising id,
        // then the vendor id, then the MD5 Android id.
        if (Session.getUserId().length() > 0) {
            source.value(Session.getUserId());
        } else {
            String userId = deviceInfo.getAdvertisingId();
            if (userId == null) {
                userId = deviceInfo.getVendorId();
                if (userId == null) {
                    userId = deviceInfo.getAndroidIdMd5();
                }
            }
            source.value(userId);
        }
        putUserDemographics(source);

        // Only ext is closed below; the user object stays open for the caller to close.
        source.key("ext").object();

        // Consent is sent only under the gdpr regulation and only when known: true becomes "1",
        // false becomes "0", and null omits the key.
        if ("gdpr".equals(Session.getPrivacy().getRegulation())) {
            Boolean consent = Session.getPrivacy().getConsent("");
            if (consent != null) {
                source.key("consent").value(consent ? "1" : "0");
            }
        }

        // Extra pairs are appended inside ext in the given order, after consent.
        for (Pair<String, ?> item : ext) {
            source.key(item.getFirst()).value(item.getSecond());
        }

        source.endObject();
        return source;
    }

    public final JSONStringer writeAppInfo(JSONStringer source) throws JSONException {
        String value = context.getApplicationContext().getPackageName();
        source.key("bundle").value(value);

        value = deviceInfo.getStoreUrl();
        if (value != null) {
            source.key("storeurl").value(value);
        }
        // privacypolicy is always 1, while the other app fields are omitted when the device info
        // lacks them.
        source.key("privacypolicy").value(1L);
        value = deviceInfo.getAppName();
        if (value != null) {
            source.key("name").value(value);
        }
        value = deviceInfo.getAppVersion();
        if (value != null) {
            source.key("ver").value(value);
        }
        return source;
    }

    public final JSONStringer writeAuction(JSONStringer source) throws JSONException {
        // Currency is a fixed one-element USD array, matching the bidfloorcur that writeImpPricing
        // writes.
        source.key("cur").array();
        source.value("USD");
        source.endArray();

        source.key("tmax").value(4000L);

        if (Session.isTestMode()) {
            source.key("test").value(1L);
        }

        // Each blocklist is written only when its set is non-null, and an empty set still yields
        // an empty array; the one local is reused for categories, advertisers and apps.
        Set<String> blockedValues = deviceInfo.getBlockedCategories();
        if (blockedValues != null) {
            source.key("bcat").array();
            for (String item : blockedValues) {
                source.value(item);
            }
            source.endArray();
        }

        blockedValues = deviceInfo.getBlockedAdvertisers();
        if (blockedValues != null) {
            source.key("badv").array();
            for (String item : blockedValues) {
                source.value(item);
            }
            source.endArray();
        }

        blockedValues = deviceInfo.getBlockedApps();
        if (blockedValues != null) {
            source.key("bapp").array();
            for (String item : blockedValues) {
                source.value(item);
            }
            source.endArray();
        }

        return source;
    }

    public final JSONStringer writeDevice(JSONStringer source) throws JSONException {
        source.key("geo").object();

        // type records the geo source: a country alone sets 2, a location overwrites it with 1,
        // and with neither present the key is omitted.
        int usedType = 0;
        String value = deviceInfo.getCountry();
        if (value != null) {
            source.key("country").value(value);
            usedType = 2;
        }
        // Location comes from the global targeting options, not from deviceInfo.
        Location location = AdsSdk.targetingOptions.getLocation();
        if (location != null) {
            source.key("lat").value(location.getLatitude());
            source.key("lon").value(location.getLongitude());
            source.key("accuracy").value(Float.valueOf(location.getAccuracy()));
            usedType = 1;
        }
        if (usedType > 0) {
            source.key("type").value(usedType);
        }
        source.endObject();

        source.key("ua").value(deviceInfo.getUserAgent());
        // dnt is always 0, while lmt follows the device's limit-ad-tracking value.
        source.key("dnt").value(0L);
        source.key("lmt").value(deviceInfo.getLimitAdTracking());
        value = deviceInfo.getIpv4();
        if (value != null) {
            source.key("ip").value(value);
        }
        value = deviceInfo.getIpv6();
        if (value != null) {
            source.key("ipv6").value(value);
        }
        value = deviceInfo.getAdvertisingId();
        if (value != null) {
            source.key("ifa").value(value);
        }
        source.key("devicetype").value(deviceInfo.getDeviceType());
        source.key("make").value(Build.MANUFACTURER);
        source.key("model").value(Build.MODEL);
        source.key("os").value("Android");
        source.key("osv").value(Build.VERSION.RELEASE);
        source.key("language").value(Locale.getDefault().getLanguage());
        source.key("carrier").value(deviceInfo.getCarrier());
        source.key("connectiontype").value(Session.getNetworkState().getConnectionType());

        // The hashed Android id is left out when the ad tracking mode is 1; any other mode sends
        // it if it is known.
        if (Session.getPrivacy().getAdTrackingMode() != 1) {
            value = deviceInfo.getAndroidIdMd5();
            if (value != null) {
                source.key("dpidmd5").value(value);
            }
        }

        // Same w and h as writeScreenSize, plus the density ratio and dpi.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        source.key("w").value(metrics.widthPixels);
        source.key("h").value(metrics.heightPixels);
        source.key("pxratio").value(Float.valueOf(metrics.density));
        source.key("ppi").value(metrics.densityDpi);

        // ext is always written, and stays empty when there is no vendor id.
        source.key("ext").object();
        value = deviceInfo.getVendorId();
        if (value != null) {
            source.key("ifv").value(value);
        }
        source.endObject();
        return source;
    }

    public final JSONStringer writeImpPricing(JSONStringer source) throws JSONException {
        // Rounds the floor down to two decimals through BigDecimal, so 1.239 becomes 1.23 and
        // never exceeds the stored floor. getPrice here also flags the unit when the floor is
        // positive.
        double floorPrice = BigDecimal.valueOf(getPrice()).setScale(2, RoundingMode.FLOOR)
                .doubleValue();

        source = source.key("bidfloor").value(floorPrice)
                .key("bidfloorcur").value("USD")
                .key("secure").value(deviceInfo.getSecureRequest());
        return source;
    }

    public final JSONStringer writeRegs(JSONStringer source) throws JSONException {
        // coppa is sent as 1 or 0 only when the child-directed status is known; null omits it.
        Boolean value = Session.getPrivacy().isChildDirected("");
        if (value != null) {
            source.key("coppa").value(value ? 1 : 0);
        }
        source.key("ext").object();

        // gdpr, as 1 or 0, and us_privacy are always written inside regs.ext.
        source.key("gdpr").value(Session.getPrivacy().isGdprApplied() ? 1 : 0);
        source.key("us_privacy").value(Session.getPrivacy().getUsPrivacy(""));

        source.endObject();
        return source;
    }

    public final void bidOn(@NotNull BiddingUnit unit, double price) throws e1, JSONException {
        // Price and unit must be set before requestBid, because that call receives this builder
        // and getPrice reads both.
        this.price = price;
        // The flag is cleared first, so only floor reads made for this request set it again
        // through getPrice.
        unit.setFloorUsed(false);
        setUnit(unit);
        unit.setBidRequestId(requestId);
        unit.requestBid(this);
    }

    /**
     * Writes gender and yob into the open user object; other gender codes and non-positive ages
     * are left out.
     */
    private static void putUserDemographics(JSONStringer source) throws JSONException {
        TargetingOptions options = AdsSdk.targetingOptions;
        // Gender codes: 1 - male, 2 - female.
        if (options.getGender() == 1) {
            source.key("gender").value("M");
        } else if (options.getGender() == 2) {
            source.key("gender").value("F");
        }

        if (options.getAge() > 0) {
            try {
                // Year of birth is the current calendar year minus the age, so an age of 30 in
                // year Y writes Y - 30.
                int yob = Calendar.getInstance().get(Calendar.YEAR) - options.getAge();
                source.key("yob").value(yob);
            } catch (Throwable e) {
                // The failure is reported and swallowed, so yob is left out without failing the
                // request.
                ErrorReporter.logError(e, "Calculate User year of birth failed: ", "CAS.AI", e);
            }
        }
    }

}
