/*
 * Keeps the sale list in memory in one shared instance, fetches it, and publishes it as SaleData
 * events on the EventBus. fetchSales requests the list asynchronously and validates it with
 * isValidResponse. It then parses the response with Gson, keeps only sales whose start time has
 * passed, and sorts them into sortedSales. The raw response is stored in shared preferences so the
 * next fetch can tell whether the data changed. getFirstSaleName and getInstallableSales derive
 * cached answers from sales, recomputing them on request or while the cache is empty, so called
 * before a fetch they return null or an empty list. publishSales re-posts the current sorted list.
 */
package app.sale;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import base.common.util.Analytics;

import app.sale.core.event.SaleData;

import com.renrafen.appsale.MyApplication;
import com.renrafen.appsale.bean.SaleBean;
import com.renrafen.appsale.bean.SaleInfo;
import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;
import com.renrafen.lib.net.Params;
import com.renrafen.lib.net.SecurityController;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleRepository {

    /**
     * Cached result of getFirstSaleName; it stays null until a sale qualifies.
     */
    public String firstSaleName;

    public String getFirstSaleName(boolean update){
        // The name is recomputed when the caller asks for it or when no name is cached yet.
        if(update || TextUtils.isEmpty(firstSaleName)){
            // 首次，新的数据
            if(sales != null && sales.size()>0){
                ArrayList<SaleBean> arr = new ArrayList<>();
                long currentTimeMillis = System.currentTimeMillis();

                for (SaleBean sale : sales) {
                        // s_t is compared to currentTimeMillis as epoch milliseconds within a
                        // 24-hour window of 86,400,000 ms; a sale that started 23 hours ago is
                        // kept, and one that started 25 hours ago is dropped. Lists filled by
                        // fetchSales only hold entries whose s_t parsed.
                        if (currentTimeMillis - Long.parseLong(sale.getS_t()) <= 24 * 60 * 60 * 1000) {
                            arr.add(sale);
                        }
                    }

                // If no sale falls in the window, the previous cached name is returned unchanged.
                if(arr.size()>0) {
                    // Analytics.sort reorders arr in place, and the first element after sorting
                    // gives the name.
                    Analytics.sort(arr);
                    firstSaleName = arr.get(0).getName();
                }
            }

        }

        return firstSaleName;
    }


    public List<SaleBean> getInstallableSales(Context context, boolean update) {
        // An empty result is recomputed on every call, because emptiness also triggers the
        // refresh.
        if(update || installableSales.size() == 0) {
            // 可以安装的
            String pkgs = context.getSharedPreferences("base_preference", Context.MODE_PRIVATE).getString("key_pkgs", "");
            installableSales.clear();
            // A sale is new when its package is no whole entry of the stored ";"-joined key_pkgs
            // string. With no stored string, the result stays empty.
            if (!TextUtils.isEmpty(pkgs) && sales != null && sales.size() > 0) {
                for (SaleBean sale : sales) {
                    // Example: a stored "a;b;" becomes ";a;b;", so the package "b" is excluded,
                    // while "ab" is kept because ";ab;" is not found.
                    if (!(";" + pkgs).contains(";" + sale.getPkg() + ";")) {
                        installableSales.add(sale);
                    }
                }
            }
        }
        return installableSales;
    }

    // 全部
    public List<SaleBean> sales = new ArrayList<>();

    /**
     * Sorted from sales by Analytics.sorted, and refreshed only by fetchSales and publishSales.
     */
    public List<SaleBean> sortedSales = new ArrayList<>();

    /**
     * getInstallableSales returns this same list object and clears and refills it in place, so a
     * caller holding it sees later refreshes.
     */
    public List<SaleBean> installableSales = new ArrayList<>();

    //    实例售の仓库
    public static class SaleRepositoryHolder {

        public static SaleRepository INSTANCE = new SaleRepository();

    }

    private SaleRepository() {

    }

    /**
     * notify controls the event posted on a valid or invalid response. onFailed posts a failure
     * event regardless of notify.
     */
    public void fetchSales(final boolean notify) {
        NetManager.getInstance().fastRequestStringAsync(MyApplication.appContext,
                "https://api.example/sale.php",

                Method.GET, null, Params.create("s", "1000"),
                SecurityController.SIGN_V2 | SecurityController.REQUEST_V2 | SecurityController.RESPONSE_V2, new NetManager.FastCallback() {
                    @Override
                    public void onFailed(Context context, int code, String message) {
                        Log.e("gtf", "onFailed: ");
                        EventBus.getDefault().post(new SaleData(false));
                    }

                    @Override
                    public void onSuccess(Context context, Object response) {
                        String resString = (String) response;
                        Log.e("gtf", "onSuccess: " + resString);
                        // This checks the raw JSON for code 1 and a non-empty data array before
                        // Gson parsing.
                        boolean isValid = isValidResponse(resString);
                        List<SaleBean> data;
                        if (isValid) {
                            Context appContext = MyApplication.appContext;
                            // The default "{}" can never equal a valid response, so the first
                            // valid fetch always counts as a change.
                            String previousResponse = appContext.getSharedPreferences("base_preference", Context.MODE_PRIVATE).getString("home_data", "{}");
                            Log.e("gtf", "onSuccess: " + resString);

                            Gson gson = new Gson();
                            SaleInfo saleInfo = gson.fromJson(resString, SaleInfo.class);
                            if (saleInfo.getCode() == 1) {
                                data = saleInfo.getData();
                                sales.clear();
                                // 数据有效时间，基于现在的时间
                                long currentTimeMillis = System.currentTimeMillis();
                                for (SaleBean sale : data) {
                                    try {
                                        // Only sales that have already started are kept, and an
                                        // entry with a non-numeric s_t is skipped.
                                        if (Long.parseLong(sale.getS_t()) < currentTimeMillis) {
                                            sales.add(sale);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                data = sales;
                            } else {
                                data = new ArrayList<>();
                            }
                            sales = data;
                            // Only sortedSales is refreshed here; the cached first name and
                            // installable list change only when their getters are called with
                            // update true.
                            sortedSales = Analytics.sorted(sales);
                            // 数据是否有所变化
                            if (TextUtils.equals(previousResponse, resString)) {
                                if (notify) {
                                    EventBus.getDefault().post(new SaleData(true, sortedSales, false));
                                }
                            } else {
                                // The response is stored only when it differs, and apply writes it
                                // in the background.
                                appContext.getSharedPreferences("base_preference", Context.MODE_PRIVATE).edit().putString("home_data", resString).apply();
                                if (notify) {
                                    EventBus.getDefault().post(new SaleData(true, sortedSales, true));
                                }
                            }

                        } else {
                            // On an invalid response, sales and sortedSales keep their previous
                            // contents.
                            if (notify) {
                                EventBus.getDefault().post(new SaleData(false));
                            }
                        }
                    }

                    @Override
                    public void onComplete(Context context) {}
                }
        );
    }

    public void publishSales(){
        // Nothing is posted when there are no sales, and a posted event always reports the data as
        // unchanged.
        if (sales != null && sales.size() != 0) {
            sortedSales = Analytics.sorted(sales);

            EventBus.getDefault().post(new SaleData(true, sortedSales, false));
        }
    }

    // A response is usable when its code is 1 and its data array is not empty.
    private boolean isValidResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A missing key, or a data value that is not an array, throws a JSONException, and
            // that yields false like an empty array does.
            return object.getInt("code") == 1 && object.getJSONArray("data").length() > 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
