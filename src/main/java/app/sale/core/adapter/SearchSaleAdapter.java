/*
 * Binds search results into a RecyclerView as one sale row per list item, with no ad slots or
 * footer, and highlights where the current keyword occurs in each name. getItemViewType returns
 * the default type for every position, so each row goes through the sale branch of
 * onBindViewHolder, which uses the position directly as the list index. Price, countdown and click
 * handling follow the same steps as SaleAdapter, except that strike-through is applied by
 * replacing the paint flags. The keyword is read on each bind, so a changed keyword shows only on
 * rows bound after the change.
 */
package app.sale.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.nativead.NativeAdManager;

import base.common.util.Analytics;

import com.bumptech.glide.Glide;

import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;

import java.util.List;

public class SearchSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int ITEM_TYPE_DEFAULT = 0;
    /**
     * May be null; then rows get no tap handler and taps on the buy area are ignored.
     */
    public OnSaleClickListener clickListener;
    public List<SaleBean> sales;
    public Context context;
    /**
     * Must not be null, since it is lowercased on every bind; the empty string means no
     * highlighting.
     */
    public String keyword = "";

    public SearchSaleAdapter(Context context, List<SaleBean> sales, OnSaleClickListener listener) {
        this.context = context;
        this.sales = sales;
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_DEFAULT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sale, parent, false);
            return new SaleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ad, parent, false);
            return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SaleViewHolder) {
            // With no ad or footer rows, the adapter position is the list index.
            final int index = position;
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClicked(sales.get(index));
                    }
                });
            }
            // Read once per bind, so the countdown text stays fixed until the row is bound again.
            final long cur = System.currentTimeMillis();
            SaleBean sale = sales.get(index);
            final SaleViewHolder viewHolder = (SaleViewHolder) holder;
            TextView textView = viewHolder.title;
            String appName = sale.getName();
            String lowerName = appName.toLowerCase(); //为了忽略大小写
            String lowerKeyword = keyword.toLowerCase();
            // indexOf of an empty keyword returns 0, so the isEmpty check below is what sends an
            // empty keyword to plain text.
            int matchStart = lowerName.indexOf(lowerKeyword);
            if (TextUtils.isEmpty(keyword) || matchStart < 0) {  //keyword不在textview的text
                textView.clearComposingText();
                textView.setText(appName);
            } else {
                // The span starts at the match and covers keyword.length() characters; for
                // example, keyword "cam" in "Camera" matches at 0 and colours "Cam".
                SpannableString spanStr = new SpannableString(appName);
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#0AB890")), matchStart, matchStart + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(spanStr);
            }
            Glide.with(context).load(sale.getIcon()).into(viewHolder.icon);
            viewHolder.category.setText(sale.getCategory());
            viewHolder.rating.setText(Analytics.formatRating(sale.getRating()));
            // an unparsable price is treated as a paid price
            float now_price = 1.0F;
            try {
                now_price = Float.parseFloat(sale.getNow_price());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A value within 1e-5 of zero counts as free, so "0.00" shows the free string; an
            // unparsable price keeps 1.0 and shows the raw string after a dollar sign.
            if (now_price < 1e-05F && now_price > -1e-05F) {
                viewHolder.newPrice.setText(R.string.home_data_free);
            } else {
                viewHolder.newPrice.setText("$" + sale.getNow_price());
            }
            viewHolder.freeParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onBuyClicked(sales.get(index));
                    }
                }
            });
            viewHolder.oldPrice.setText("$" + sale.getOld_price());
            try {
                // If the end time does not parse, the countdown, button and strike-through updates
                // are all skipped and keep their last bound state.
                long e_t = Long.parseLong(sale.getE_t());
                if (e_t == 0) {
                    viewHolder.countDownParent.setVisibility(View.GONE);
                    viewHolder.freeParent.setBackgroundResource(R.drawable.selector_bg_button_can_use);
                    // setFlags here replaces every paint flag with the strike-through flag alone,
                    // unlike the expired branch, which clears only that bit.
                    viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    // Remaining milliseconds. Example: an end 90000 ms after now leaves 90000
                    // for the countdown text.
                    long remaining = e_t - cur;
                    // A deadline exactly equal to now still counts as running and shows a zero
                    // countdown.
                    if (remaining >= 0) {
                        viewHolder.countDownParent.setVisibility(View.VISIBLE);
                        viewHolder.freeParent.setBackgroundResource(R.drawable.selector_bg_button_can_use);
                        viewHolder.countDownText.setText(Analytics.formatCountDown(remaining));
                        viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // Deadline passed: the price text becomes the expired string, the button
                        // gets the unusable background, and the strike-through bit is removed.
                        viewHolder.countDownParent.setVisibility(View.GONE);
                        viewHolder.newPrice.setText(R.string.home_data_expired);
                        viewHolder.freeParent.setBackgroundResource(R.drawable.shape_home_data_free_unuse);
                        viewHolder.oldPrice.getPaint().setFlags(viewHolder.oldPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (holder instanceof AdViewHolder) {
            int index = (position - 3) / 4 % 4;
            String adKey = "" + index;
            Log.e("gtf","onBindViewHolder: "+position +"\nadKey:"+adKey);
            ((ViewGroup) holder.itemView).removeAllViews();
            NativeAdManager.AdManagerHolder.INSTANCE.loadAd(adKey, new NativeAdManager.AdLoadCallback() {
                @Override
                public void onAdAvailable(AmberMultiNativeAd ad) {
                    View adView = ad.getAdView((ViewGroup) holder.itemView);
                    ((ViewGroup) holder.itemView).removeAllViews();
                    if (null != adView) {
                        try {
                            ((ViewGroup) holder.itemView).addView(adView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every row is a sale row, so onCreateViewHolder always inflates item_sale.
        return ITEM_TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (null == sales || sales.size() == 0) return 0;
        return sales.size();
    }

    /**
     * Caches the child views of item_sale so that binding does not repeat the lookups.
     */
    public class SaleViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public View freeParent;
        public View countDownParent;
        public TextView title;
        public TextView category;
        public TextView rating;
        public TextView newPrice;
        public TextView oldPrice;
        public TextView countDownText;

        public SaleViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.home_data_icon);
            freeParent = itemView.findViewById(R.id.home_data_free_parent);
            countDownParent = itemView.findViewById(R.id.home_data_count_down_parent);
            title = itemView.findViewById(R.id.home_data_title);
            category = itemView.findViewById(R.id.home_data_category);
            rating = itemView.findViewById(R.id.home_data_rating);
            countDownText = itemView.findViewById(R.id.home_data_text_count_down);
            newPrice = itemView.findViewById(R.id.home_data_new_sale);
            oldPrice = itemView.findViewById(R.id.home_data_old_sale);

        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Implemented by the host: onItemClicked fires for a tap anywhere on a result row, and
     * onBuyClicked for a tap on its freeParent area.
     */
    public interface OnSaleClickListener {
        void onItemClicked(SaleBean bean);

        void onBuyClicked(SaleBean bean);
    }
}
