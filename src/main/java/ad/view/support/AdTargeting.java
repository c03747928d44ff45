/*
 * Supplies targeting data for an ad request from a map of local extras and, when an interstitial
 * is given, its location. Getters read map entries by key and cast them. getExtras turns every
 * non-null entry into a Bundle value, and applyRequest filters those extras and merges them into
 * the request.
 */
package ad.view.support;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdTargeting extends AdRequestFactory {
    public final Map<String,Object> localExtras;
    public final MoPubInterstitial interstitial;
    public List<BidResponse> bids;

    /**
     * With no interstitial, extras start empty, so every getter returns null or no bids.
     */
    public AdTargeting() {
        localExtras = new HashMap<>();
        interstitial = null;
        bids = new ArrayList<>();
    }

    public AdTargeting(MoPubInterstitial ad) {
        localExtras = ad.getLocalExtras();
        interstitial = ad;
        bids = new ArrayList<>();
        // The "bids" entry must be an ArrayList or null; any other type makes this cast throw from
        // the constructor. A null entry leaves bids null.
        if(localExtras.containsKey("bids")) {
            bids = (ArrayList<BidResponse>) localExtras.get("bids");
        }
    }

    @Override
    public AdRequestData applyRequest(AdRequestData request, AdRequestInfo info) {
        if(request.extras == null) {
            request.extras = new Bundle();
        }
        Bundle extras = getExtras();
        extras = filterExtras(extras);
        // putAll overwrites keys already in the request's extras, and the same request object is
        // returned.
        request.extras.putAll(extras);
        return request;
    }

    @Override
    public Date getBirthday() {
       // Also null when the key maps to null; a non-Date value throws ClassCastException.
       if(localExtras.containsKey("birthday")) {
           return  (Date)localExtras.get("birthday");
       }
        return null;
    }

    @Override
    public String getGender() {
       // The result is null when the entry is absent.
       return (String)localExtras.get("gender");
    }

    @Override
    public Location getLocation() {
        return interstitial == null ? null: interstitial.getLocation();
    }

    @Override
    public String getContentUrl() {
        if(localExtras.containsKey("content_url")) {
            return (String)localExtras.get("content_url");
        }
        return null;
    }

    @Override
    public Boolean hasBids() {
        // The null check is needed because the "bids" entry may have been null.
        return bids != null && bids.size() > 0;
    }

    @Override
    public List<BidResponse> getSlots() {
        return bids;
    }

    @Override
    public Bundle getExtras() {
        Bundle extras = new Bundle();
        for(Map.Entry<String,Object> entry : localExtras.entrySet()) {
            if(entry.getValue() == null) continue;
            try {
                // Only an ArrayList passes this cast; any other List fails, is logged and left
                // out.
                if(entry.getValue() instanceof List) {
                    try {
                        extras.putStringArrayList(entry.getKey(), (ArrayList<String>)entry.getValue());
                    } catch (Exception e) {
                        LOG.log(Log.WARN, new String[]{"failed to set custom targeting", e.getMessage()});
                    }
                }
                else if (entry.getValue() instanceof Bundle) {
                    extras.putBundle(entry.getKey(), (Bundle)entry.getValue());
                }
                else {
                    // Any other type is stored as its toString text, for example an Integer 25
                    // becomes "25". The outer catch drops an entry whose put fails so the loop
                    // goes on.
                    extras.putString(entry.getKey(), entry.getValue().toString());
                }

            } catch (Exception ignored) {}
        }
        return extras;
    }

}
