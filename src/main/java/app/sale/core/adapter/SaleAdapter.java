/*
 * Binds a list of sale items into a RecyclerView whose rows interleave three sale rows with one
 * native ad row and end with a single footer. getItemCount and getItemViewType define that layout,
 * and onBindViewHolder uses the same every-fourth-row rule to map a sale position back to its list
 * index. Sale rows show the price, a struck-through original price and an optional countdown
 * derived from the item's end time. Ad rows request an ad from the native ad manager under a
 * cycling key and insert its view when it is delivered.
 */
package app.sale.core.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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

public class SaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int ITEM_TYPE_DEFAULT = 0;
    private final static int ITEM_TYPE_AD = 1;
    private final static int ITEM_TYPE_FOOTER = 2;
    /**
     * May be null; then rows get no tap handler and taps on the buy area are ignored.
     */
    public OnSaleClickListener clickListener;
    /**
     * A null or empty list yields zero rows, the footer included.
     */
    public List<SaleBean> sales;
    public Context context;

    public SaleAdapter(Context context, List<SaleBean> sales, OnSaleClickListener listener) {
        this.context = context;
        this.sales = sales;
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than default or ad gets the footer layout.
        if (viewType == ITEM_TYPE_DEFAULT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sale, parent, false);
            return new SaleViewHolder(view);
        } else if (viewType == ITEM_TYPE_AD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ad, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SaleViewHolder) {
            // every fourth row is an ad slot, so skip those when mapping to the data list
            final int index = position - position / 4;
            if (clickListener != null) {
                // Captures the computed list index rather than the adapter position.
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
            viewHolder.title.setText(sale.getName());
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
            // A value within 1e-5 of zero counts as free; for example, "0.00" shows the free
            // string, while "0.99" shows "$0.99".
            if (now_price < 1e-05F && now_price > -1e-05F) {
                viewHolder.newPrice.setText(R.string.home_data_free);
            } else {
                // Shows the raw string rather than the parsed float, so its formatting is kept; an
                // unparsable price keeps 1.0 and also lands here.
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
                // End time in epoch milliseconds, since it is compared with currentTimeMillis;
                // zero means no deadline. If it does not parse, the countdown, button and
                // strike-through updates are all skipped and keep their last bound state.
                long e_t = Long.parseLong(sale.getE_t()) ;
                if (e_t == 0) {
                    viewHolder.countDownParent.setVisibility(View.GONE);
                    viewHolder.freeParent.setBackgroundResource(R.drawable.selector_bg_button_can_use);
                    // Adds the strike-through bit to the paint flags so the original price is
                    // struck through.
                    viewHolder.oldPrice.getPaint().setFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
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
                        viewHolder.oldPrice.getPaint().setFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // Deadline passed: the price text is overwritten with the expired string,
                        // the button gets the unusable background, and the strike-through bit is
                        // cleared because a recycled row may still carry it from an earlier bind.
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
            // Ad rows sit at positions 3, 7, 11 and 15, which map to 0, 1, 2 and 3 and then wrap,
            // so position 19 reuses key "0".
            int index = (position - 3) / 4 % 4;
            String adKey = "" + index;
            Log.e("gtf","onBindViewHolder: "+position +"\nadKey:"+adKey);
            // The row's children are replaced only inside this callback, once an ad is delivered.
            NativeAdManager.AdManagerHolder.INSTANCE.loadAd(adKey, new NativeAdManager.AdLoadCallback() {
                @Override
                public void onAdAvailable(AmberMultiNativeAd ad) {
                    // The ad view is requested with the row as its parent, before the row is
                    // emptied.
                    View adView = ad.getAdView((ViewGroup) holder.itemView);
                    ((ViewGroup) holder.itemView).removeAllViews();
                    if (null != adView) {
                        try {
                            // addView needs a child without a parent, so if the ad view is still
                            // attached somewhere else, that parent is emptied first.
                            ViewParent parent = adView.getParent();
                            if(parent instanceof ViewGroup){
                                ((ViewGroup) parent).removeAllViews();
                            }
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
        // The footer check comes first, so the last position is always the footer.
        if (position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        // Example with 7 sales: getItemCount is 10, positions 3 and 7 are ads, 9 is the footer,
        // and the other seven positions are sales.
        return position % 4 == 3 ? ITEM_TYPE_AD : ITEM_TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, not even the footer.
        if (null == sales || sales.size() == 0) return 0;
        // one ad slot per three sales, plus the footer
        return sales.size() + sales.size() / 3 + 1;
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

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Implemented by the host: onItemClicked fires for a tap anywhere on a sale row, and
     * onBuyClicked for a tap on its freeParent area.
     */
    public interface OnSaleClickListener {
        void onItemClicked(SaleBean bean);

        void onBuyClicked(SaleBean bean);
    }
}
