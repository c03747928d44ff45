/*
 * Checks and reads the numeric publisher and ad space ids from MoPub extras, and turns Smaato
 * error codes into MoPub error codes. The banner and interstitial custom events call the matching
 * validity check first and only then call the getters. The getters parse the same strings again.
 */
package com.mopub.mediation.smaato;

import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.ErrorCode;

import java.util.Map;

public class SmaatoUtil {

    /**
     * Width and height must parse as int, adSpaceId and publisherId as long. Missing keys also
     * return false, because parseInt and parseLong throw NumberFormatException on null or "null".
     * Only NumberFormatException is caught.
     */
    public static boolean extrasAreValidForBanner(final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        try {
            Integer.parseInt(String.valueOf(localExtras.get("com_mopub_ad_width")));
            Integer.parseInt(String.valueOf(localExtras.get("com_mopub_ad_height")));

            Long.parseLong(serverExtras.get("adSpaceId"));
            Long.parseLong(serverExtras.get("publisherId"));
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Only the two server ids are checked here, and each must parse as a long. localExtras is not
     * read, so an interstitial needs no size keys.
     */
    public static boolean extrasAreValidForInterstitial(final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        try {
            Long.parseLong(serverExtras.get("adSpaceId"));
            Long.parseLong(serverExtras.get("publisherId"));

        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * This throws NumberFormatException when the id is missing or not a long, so callers run a
     * validity check before calling it.
     */
    public static long getAdPublisherId(final Map<String, String> serverExtras) {
        return Long.parseLong(serverExtras.get("publisherId"));
    }

    public static long getAdSpaceId(final Map<String, String> serverExtras) {
        return Long.parseLong(serverExtras.get("adSpaceId"));
    }

    /**
     * The code is compared by identity in a fixed chain, and null or any code not listed here
     * gives UNSPECIFIED. For example, NO_AD_AVAILABLE gives NO_FILL, and PARSING_ERROR gives
     * ADAPTER_CONFIGURATION_ERROR.
     */
    public static MoPubErrorCode getMoPubErrorCode(final ErrorCode adError) {
        if (null == adError) {
            return MoPubErrorCode.UNSPECIFIED;
        } else if (adError == ErrorCode.NO_CONNECTION_ERROR) {
            return MoPubErrorCode.NO_CONNECTION;
        } else if (adError == ErrorCode.NO_AD_AVAILABLE) {
            return MoPubErrorCode.NO_FILL;
        } else if (adError == ErrorCode.ADAPTER_CONFIGURATION_ERROR
            || adError == ErrorCode.UNKNOWN_PUBLISHER_OR_ADSPACE_ID
            || adError == ErrorCode.PARSING_ERROR
            || adError == ErrorCode.ADAPTER_NOT_FOUND) {
            return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
        } else if (adError == ErrorCode.UNSPECIFIED) {
            return MoPubErrorCode.UNSPECIFIED;
        } else if (adError == ErrorCode.NETWORK_TIMEOUT) {
            return MoPubErrorCode.NETWORK_TIMEOUT;
        } else if (adError == ErrorCode.NETWORK_NO_FILL) {
            return MoPubErrorCode.NETWORK_NO_FILL;
        } else if (adError == ErrorCode.NETWORK_INVALID_STATE) {
            return MoPubErrorCode.NETWORK_INVALID_STATE;
        } else if (adError == ErrorCode.GENERAL_ERROR
                || adError == ErrorCode.INVALID_REQUEST) {
            // Both GENERAL_ERROR and INVALID_REQUEST map to the same MoPub INTERNAL_ERROR.
            return MoPubErrorCode.INTERNAL_ERROR;
        }

        return MoPubErrorCode.UNSPECIFIED;
    }
}
