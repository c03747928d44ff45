/*
 * Watches package installs and reports only the ones the app earlier recorded as clicked. A single
 * process-wide instance registers InstallReceiver for package-added broadcasts. On each broadcast
 * the receiver reads the clicked list that AppUtil keeps in the base_preference store. For a
 * matching package it logs an intalled_from_gp event and then removes that package from the list,
 * so a later broadcast for it is not reported again.
 */
package app.pkg.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import base.common.util.Analytics;

import app.sale.core.install.AppUtil;

import app.common.text.util.BundleHelper;

import java.util.HashMap;

public class PackageInstallMonitor {
    public InstallReceiver installReceiver;

    private PackageInstallMonitor() {

    }

    /**
     * The holder class builds the instance the first time getInstance touches it, with class
     * loading guarding that creation.
     */
    public static class SingletonHolder {
        public static final PackageInstallMonitor INSTANCE = new PackageInstallMonitor();
    }

    public static PackageInstallMonitor getInstance() {
        return PackageInstallMonitor.SingletonHolder.INSTANCE ;
    }

    /**
     * Each call builds a fresh receiver and replaces the field. The package data scheme is needed
     * because package broadcasts carry the name as a package: URI, and a filter without it would
     * not match them.
     */
    public void registerInstallReceiver(Context context) {
        installReceiver = new InstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(installReceiver ,filter);
    }

    public static class InstallReceiver extends BroadcastReceiver {
        private InstallReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)){
                String path = intent.getDataString();
                Log.e("gtf", "onReceive: " + path);
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // The data string looks like package:com.example.app, so stripping the prefix
                // leaves the bare package name.
                if(path.contains("package:")) {
                    path = path.replace("package:", "");
                }

                // Only installs that AppUtil.addClickedPackage recorded earlier, as a whole entry
                // of the ;-joined list, are reported.
                String clicked = AppUtil.getClickedPackages(context);
                if((";" + clicked).contains(";" + path + ";")) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pkg_name", path);
                    Analytics.logEvent(context, "intalled_from_gp", params);

                    if (!TextUtils.isEmpty(path)) {
                        String pkg = BundleHelper.concat(path, ";");

                        // Strips the installed name and its ";" from the stored list, as a whole
                        // entry, so the same install is not reported again.
                        String clickPkgs = AppUtil.getClickedPackages(context);
                        if ((";" + clickPkgs).contains(";" + pkg)) {
                            // The leading ; lets the first entry match, and substring(1) drops it
                            // again. With list a;b; and pkg b;, the text ;a;b; becomes ;a; and is
                            // stored as a;. This writes the same file and key that
                            // AppUtil.getClickedPackages reads.
                            String updated = (";" + clickPkgs).replace(";" + pkg, ";").substring(1);
                            context.getSharedPreferences("base_preference",
                                    Context.MODE_PRIVATE).edit().putString("key_install_click_pkgs", updated).apply();
                        }
                    }
                }
            }
        }
    }
}
