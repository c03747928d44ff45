/*
 * Built through Builder, which fixes the layout, text and icon ids for good. interactionViewIds
 * stays changeable, and AmberMultiNativeAd reads it to register only the views it finds there for
 * clicks, or the whole ad when it finds none.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's native ad layout and the ids of its views.
 */
public class AmberViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public int mainImageId;
    public final int iconImageId;
    /**
     * Empty until registerViewForInteraction is called, and an empty list leaves clicks on the
     * whole ad.
     */
    public final List<Integer> interactionViewIds = new ArrayList<>();

    private AmberViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        iconImageId = builder.iconImageId;
    }

    /**
     * Only these views take clicks on the ad.
     */
    public void registerViewForInteraction(List<Integer> viewIds) {
        // Clearing first makes each call replace the list rather than add to it. A duplicate id in
        // viewIds is kept twice.
        interactionViewIds.clear();
        interactionViewIds.addAll(viewIds);
    }

    /**
     * Blanks the bound texts of a freshly inflated layout, so no text of the layout file shows
     * before the ad's own.
     */
    public void updateLayout(View layout) {
        // Only the three text ids are blanked, and views that are not found or are not TextViews
        // are left as they are.
        for (int id : new int[]{titleId, textId, callToActionId}) {
            View view = layout.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(null);
            }
        }
    }

    /**
     * Any id not given to the builder stays 0.
     */
    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int iconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public AmberViewBinder build() {
            return new AmberViewBinder(this);
        }
    }
}
