/*
 * Groups static helpers: a 32-bit MurmurHash3 of a string's UTF-8 bytes, reads and writes of the
 * base_preference store, the app's version code, one-time notification channel setup and a word
 * splitter. Several helpers share the base_preference file. Its key_install_click_pkgs holds the
 * ;-terminated clicked-package list that addClickedPackage appends to and PackageInstallMonitor
 * reads and trims. Other keys hold timestamps and the channel setup marker. No helper keeps state
 * in fields; every value lives in the preferences file or is computed per call.
 */
package app.sale.core.install;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.common.text.util.BundleHelper;
import app.noti.channel.NotificationChannelType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {

    /**
     * Computes MurmurHash3 x86_32 with seed 0. Four-byte blocks are mixed into h1, the one to
     * three leftover bytes are mixed without the h1 rotate, and a final avalanche spreads the
     * bits. A 7-byte input gives roundedEnd 4, one block and a 3-byte tail.
     */
    public static int murmurHash3(String s) {
        byte[] data;
        try {
            data = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = s.getBytes();
        }
        int h1 = 0;
        final int len = data.length;
        final int roundedEnd = len & 0xfffffffc;  // round down to 4 byte block

        for (int i = 0; i < roundedEnd; i += 4) {
            // little endian load order
            int k1 = (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8) | ((data[i + 2] & 0xff) << 16) | (data[i + 3] << 24);
            k1 *= 0xcc9e2d51;
            k1 = (k1 << 15) | (k1 >>> 17);
            k1 *= 0x1b873593;

            h1 ^= k1;
            h1 = (h1 << 13) | (h1 >>> 19);
            h1 = h1 * 5 + 0xe6546b64;
        }

        int k1 = 0;
        // The cases fall through, so a 3-byte tail loads all three bytes into k1 before the single
        // mix in case 1; a tail of zero bytes skips mixing.
        switch(len & 0x03){
            case 3:
                k1 = (data[roundedEnd + 2] & 0xff) << 16;
                // fallthrough
            case 2:
                k1 |= (data[roundedEnd + 1] & 0xff) << 8;
                // fallthrough
            case 1:
                k1 |= (data[roundedEnd] & 0xff);
                k1 *= 0xcc9e2d51;
                k1 = (k1 << 15) | (k1 >>> 17);
                k1 *= 0x1b873593;
                h1 ^= k1;
        }

        // Folding in the length makes inputs that differ only by trailing zero bytes hash apart,
        // since a zero tail leaves k1 at 0.
        h1 ^= len;
        h1 ^= h1 >>> 16;
        h1 *= 0x85ebca6b;
        h1 ^= h1 >>> 13;
        h1 *= 0xc2b2ae35;
        h1 ^= h1 >>> 16;

        return h1;
    }
    public static String getClickedPackages(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("base_preference",
                Context.MODE_PRIVATE) ;
        // Returns an empty string, not null, when no package has been recorded.
        return preferences.getString("key_install_click_pkgs", "") ;
    }

    public static Long getFirstOpenTime(Context context){
        SharedPreferences preferences = context.getSharedPreferences("base_preference",
                Context.MODE_PRIVATE) ;
        // Returns 0 when first_open_time was never stored.
        return preferences.getLong("first_open_time",0);
    }

    /**
     * Returns this app's versionCode, or -1 when the package manager or package info is null or
     * the lookup throws.
     */
    public static  final int getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return -1;
            }
            PackageInfo info = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return info == null ? -1 : info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static void saveAutoUpdateTime(Context context){
        SharedPreferences preferences = context.getSharedPreferences("base_preference",
                Context.MODE_PRIVATE) ;
        preferences.edit().putLong("key_auto_update", System.currentTimeMillis()).apply();
    }
    /**
     * Stores the key name under key_current and the current time in milliseconds under the key
     * itself. A null or empty key writes nothing, and the two values are applied in separate
     * edits.
     */
    public static void recordKeyTime(Context context,String key){
        if(TextUtils.isEmpty(key))return;
        SharedPreferences preferences = context.getSharedPreferences("base_preference",
                Context.MODE_PRIVATE) ;
        preferences.edit().putString("key_current", key).apply();
        SharedPreferences preferences1 = context.getSharedPreferences("base_preference",
                Context.MODE_PRIVATE) ;
        preferences1.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * autocreate notification channel
     */
    public static void createNotificationChannels(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SharedPreferences preference = context.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
                // The stored value 3 marks a finished setup, so channels are not rebuilt while it
                // stays stored. A change to the channel set takes effect only if this number
                // changes.
                if (3 == preference.getInt("NOTIFICATION_CHANNEL_CODE", 0)) {
                    return;
                }

                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Resources res = context.getResources();
                NotificationChannelType[] types = NotificationChannelType.values();
                ArrayList<NotificationChannel> channels = new ArrayList<>();
                for (NotificationChannelType type : types) {
                    NotificationChannel channel = new NotificationChannel(type.channelId,
                            res.getString(type.channelName), type.importance);
                    // Sound is cleared on every channel, so notifications posted to them play
                    // none.
                    channel.setSound(null, null);
                    channels.add(channel);
                }

                // The marker is written only after creation with a manager present, so a null
                // manager or a thrown exception leaves the next call to retry.
                if (null != nm) {
                    nm.createNotificationChannels(channels);
                    preference.edit().putInt("NOTIFICATION_CHANNEL_CODE", 3).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the write when the name is already a whole entry of the stored ;-joined list.
     */
    public static void addClickedPackage(Context context ,String packageName){
        // Null or empty names are ignored.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        String clickPkgs = AppUtil.getClickedPackages(context);
        // Prefixing ; lets the first entry match, and the trailing ; keeps com.x from matching
        // inside com.xy. For example, list com.x;com.y; already holds com.y, so nothing is
        // written.
        if(!(";" + clickPkgs).contains(";" + packageName + ";")){
            clickPkgs = BundleHelper.concatWithSuffix(clickPkgs, packageName,";");
            Log.e("gtf", "addClickPkg: " + clickPkgs);
            context.getSharedPreferences("base_preference",
                    Context.MODE_PRIVATE).edit().putString("key_install_click_pkgs", clickPkgs).apply();
        }
    }

    /**
     * Splits text into words; each CJK or half-width katakana character becomes its own token.
     */
    public static String [] splitWords(String text, boolean splitNumber) {
        // Null text returns null rather than an empty array.
        if(text == null)
        {
            return null;
        }
        List<String> ret = new ArrayList<>();
        char[] data = text.toCharArray();
        int total = text.length();

        int is = 0, ie = 0, cp, cc;
        boolean inWord = false;
        boolean isIn;
        Character.UnicodeBlock block;

        // Steps by code point, with cc of 2 for a surrogate pair, so supplementary characters stay
        // whole in a token.
        for(; ie < total; ie += cc) {
            cp = Character.codePointAt(data, ie);
            cc = Character.charCount(cp);

            isIn = false;
            if (Character.isLetter(cp)) {
                block = Character.UnicodeBlock.of(cp);
                if (block == Character.UnicodeBlock.BOPOMOFO ||
                        block == Character.UnicodeBlock.BOPOMOFO_EXTENDED ||
                        block == Character.UnicodeBlock.CJK_COMPATIBILITY ||
                        block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                        block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT ||
                        block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                        block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                        block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                        block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS ||
                        block == Character.UnicodeBlock.HANGUL_JAMO ||
                        block == Character.UnicodeBlock.HANGUL_SYLLABLES ||
                        block == Character.UnicodeBlock.HIRAGANA ||
                        block == Character.UnicodeBlock.KATAKANA ||
                        block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS ||
                        cp >= 65382 && cp <= 65437 || cp >= 65441 && cp <= 65500) {
                    isIn = true;
                }
            }

            // Letters, digits and combining marks extend the current word, and is records its
            // start when a new word begins.
            if (isIn == false) {
                if (Character.isLetterOrDigit(cp) || Character.getType(cp) == Character.NON_SPACING_MARK || Character.getType(cp) == Character.COMBINING_SPACING_MARK) {
                    if (!inWord) {
                        is = ie;
                    }
                    inWord = true;
                    continue;
                }

                // When splitNumber is true, an apostrophe also joins a word, so don't stays one
                // token. When it is false, the apostrophe ends the word, giving don and t.
                if (splitNumber == true && Character.charCount(cp) == 1 && Character.toChars(cp)[0] == '\'') {
                    if (!inWord) {
                        is = ie;
                    }
                    inWord = true;
                    continue;
                }

                // Any other character ends a pending word, or is skipped if no word is open.
                if (!inWord) {
                    continue;
                }

                ret.add(new String(data, is, ie - is));
            } else {
                // A CJK-class letter flushes the pending word, then becomes a one-character token;
                // for example, ab漢c d yields ab, 漢, c, d.
                if (inWord)
                    ret.add(new String(data, is, ie - is));

                ret.add(new String(data, ie, cc));
            }
            // Reached only on the separator and CJK paths, since word characters continue the loop
            // before it.
            inWord = false;
        }

        // Flushes a word that runs to the end of the text.
        if (inWord)
            ret.add(new String(data, is, ie - is));

        return ret.toArray(new String[ret.size()]);
    }
}
