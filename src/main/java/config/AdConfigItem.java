/*
 * Plain holder that Gson fills from one app_config entry; it has no setters and no logic. Each
 * getter returns the field as received, or null when the response leaves out that key. Ad unit
 * ids, app ids, URLs, flags and counts are all kept as text. A caller that needs a boolean or a
 * number must compare or parse the string itself.
 */
package config;

/**
 * One item of the app_config response. Gson fills the fields by name; every value is a string.
 */
public class AdConfigItem {

    /**
     * Gson matches JSON keys to these field names exactly, so renaming a field stops it being
     * filled unless the key changes too.
     */
    private String autoLog;
    private String jsonDefaultStyle;
    private String termsUrl;
    private String privacyUrl;
    private String interstitialAdUnitId;
    private String appOpenAdUnitId;
    private String bannerAdUnitId;
    private String rewardedAdUnitId;
    private String nativeAdUnitId;
    private String adMobAppId;
    /**
     * The flags are strings, not booleans, so a check such as the one in AdSettings.canShowAds has
     * to match exact text.
     */
    private String showAdsFlag;
    private String showBannerFlag;
    private String showNativeFlag;
    private String showAppOpenFlag;
    private String appName;
    private String countryCode;
    private String ratingCode;
    private String showInterstitialFlag;
    private String showCustomFlag;
    /**
     * adFrequency is text as well; a caller that reads it as a number must parse it and handle a
     * null or non-numeric value.
     */
    private String adFrequency;
    private String oneSignalAppId;
    private String topOnAppId;
    private String topOnAppKey;
    private String supportEmail;
    private String routeNo4;

    public String getAutoLog() {
        return autoLog;
    }

    public String getJsonDefaultStyle() {
        return jsonDefaultStyle;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getInterstitialAdUnitId() {
        return interstitialAdUnitId;
    }

    public String getAppOpenAdUnitId() {
        return appOpenAdUnitId;
    }

    public String getBannerAdUnitId() {
        return bannerAdUnitId;
    }

    public String getRewardedAdUnitId() {
        return rewardedAdUnitId;
    }

    public String getNativeAdUnitId() {
        return nativeAdUnitId;
    }

    public String getAdMobAppId() {
        return adMobAppId;
    }

    public String getShowAdsFlag() {
        return showAdsFlag;
    }

    public String getShowBannerFlag() {
        return showBannerFlag;
    }

    public String getShowNativeFlag() {
        return showNativeFlag;
    }

    public String getShowAppOpenFlag() {
        return showAppOpenFlag;
    }

    public String getAppName() {
        return appName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRatingCode() {
        return ratingCode;
    }

    public String getShowInterstitialFlag() {
        return showInterstitialFlag;
    }

    public String getShowCustomFlag() {
        return showCustomFlag;
    }

    public String getAdFrequency() {
        return adFrequency;
    }

    public String getOneSignalAppId() {
        return oneSignalAppId;
    }

    public String getTopOnAppId() {
        return topOnAppId;
    }

    public String getTopOnAppKey() {
        return topOnAppKey;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getRouteNo4() {
        return routeNo4;
    }
}
