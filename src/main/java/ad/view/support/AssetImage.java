/*
 * Holds built-in images as base64 text and turns them into Android bitmaps and drawables, with
 * helpers that convert density-independent pixels to screen pixels. Each constant decodes its data
 * lazily in loadBitmap and caches both the bitmap and the decode options on the constant itself.
 * Enum constants are single instances, so that cache is shared by every caller in the process.
 * toDrawable builds on loadBitmap and sets the drawable's target density from the screen.
 */
package ad.view.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public enum AssetImage {
    /**
     * Each constant's string is base64 image data passed to the constructor; it is decoded only on
     * the first loadBitmap call.
     */
    LEFT_ARROW("iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAAXNSR0IArs4c6QAAAVlpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IlhNUCBDb3JlIDUuNC4wIj4KICAgPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4KICAgICAgPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIKICAgICAgICAgICAgeG1sbnM6dGlmZj0iaHR0cDovL25zLmFkb2JlLmNvbS90aWZmLzEuMC8iPgogICAgICAgICA8dGlmZjpPcmllbnRhdGlvbj4xPC90aWZmOk9yaWVudGF0aW9uPgogICAgICA8L3JkZjpEZXNjcmlwdGlvbj4KICAgPC9yZGY6UkRGPgo8L3g6eG1wbWV0YT4KTMInWQAAAHVJREFUSA3tkFEKwCAMQ2Un3807IwgiQmO04MCCX6bvtU3p1q8uYGZv2MCA52chggoPEbTw7YIeDoFX9AkzqNzcA/b/lECFQ+YKVuAjweMaIwIrW9DzqBJagKAimRKMJNMApqHdhMlLmSqRmtkmSNjszZ1zgQ8N69bBDGpSEQAAAABJRU5ErkJggg=="),
    RIGHT_ARROW("iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAQAAABKfvVzAAAAPElEQVQ4y93SsQ0AMAjEQEb/zZ0JUGQJisT9FYiv+jhiAZKAJHAhdMWCjoAkIMksyOrRmXrcxDSyO++HOk6zBxBQ3QqrAAAAAElFTkSuQmCC"),
    REFRESH("iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAQAAABKfvVzAAAA0ElEQVQ4y63UMWpCQRSF4VdFBckSUqQNIVHi/ixSpLFRQyxci0UWISIpguAadBD8rDTKXM174ikP55+5c+BOUdxKulUBFRFKIlpG5hIlEA1jp+pejn9jpaetVub8MRae8ke7j2dntY8f1+rRr+ccGKEX3vyBz9yeox0Cb5jldkItBOpIub3B3Zn2WMcjtUKgg2luf+E9BPoY5PaLHw9Bqa+SbVBrUWj+xTnElxj+swmgoaMvYRK3dxrfa2t4MX4ErE0NwtljpOI+VwSu+ALOaweegd/nMo7VAwAAAABJRU5ErkJggg=="),
    TRANSPARENT("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7"),
    CLOSE("iVBORw0KGgoAAAANSUhEUgAAAHgAAAB4CAYAAAA5ZDbSAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAACD9JREFUeNrsnTtvVEcUx+daipLOt4kocYooVN6liOhgLQU6MBFy6ciWcCqDnMipAkIEUjmRzaMKSOvgDxAIVSASa3cohb2uEqXI8g3Wn2Bz/5fZZPHO3Oc8zr17/tJoJS/szpzfnjlnHndGCBaLxWKxWCwWi8VisVgsFovFYrFYLJbUYDMJJam9QI3Az0UtTlkZUALKV8b93otKPSjcqByhBEPQYsH+gALgvX017Zl+Cf4bXugAn371GZSkq+wP32pffHTIJ82CbUWkP6Ah1aTKZ8mBbUXk1oCvUrUXZhgFRsIiv7RxJ0n968+aN6B4eim73UPSP+uIwek3SbGNWhNOhaESvjdlZcfLkySJVRqxephinA2JgEd9uRWUtD9Bfnz8Xu3t7Yi8q/f5RqTqE4bQ4e/asOBeVSxcv5gW+FZXbEeg+A1Z0x9JrZ7JCfbKzE3uqTQHw9WureWD3pDd3OMj+D3czS8Db3d0dXFlYGLz3/gdeCr4bdcioTQYbxdosQx4Y9bPzF7yBPV5Ql4yg92U+MXldtBxmvEqaoEBXfHXlyzi+UhTi9ONHP6V13YjHc1GXfeCjjlOe4C6lwb1z93vx8SenyMKFUDfUEXVNytvQVtnm+nuwbGhb9z6GOFdXVqwnT6aFYdbjR4/ioVaCkHxt19aD0+AiKz5/4ULl4MY/zKjOqDvakKC2a08OqMBFrE0xTmX0xeJiHJspePKUI7hIqJTDhv7RUa3gDnsitAlt02jT1Vx24AAuhgn7qoQKBqhql5w1Lr988UKE09O67Pq07elNFx78yyTCHY3LGk8OpW2q20XL2RxlV7S+/k2t4Y5CRls1atqe8Qoswm3JsW6tEypDidecrbnrKUtwQ13GDLCTBjdDu9u2dooElgCj21lTTWLEMankkl5VhaVIJF2ayZCtyIu/Iu/BMmteU3fNK4XgXru2GhuHEijUKa/QdthAozUbCxM2umhl14z52iJJFeLWjxsbb4cbBCAPvRB1SpnM0CZdCXPXbdJdkNxDNaZer1doWe7nJ0/e+ZyDbnfw4YkT3pYJ8d2ow6hQxyKfBZto1KIMWLlBrsha7nG4viGr4JaBDJvoNvJRhdvULdbnbfzX6+uJq+iuISfBHQp1zvu5CZsGmhQBt015bxaDuoJssy4JXtymBjc05b2UILuoQ4IXGxkXm8qiL6v+eP/hw8IfiCFFPFd9qM+8MZ60lV2njFmNjesTbHSZzEQHNpcdn3PGfipsZ6mKoX1+599//ana14UnHE979+CRxzbfEfYtm5BrT/bxg9LYqmli4sNEF60ct91/8FCYkivIPuAO56nz2NY14Pnjf0D3jGJStiH7gjuc3dLYa56kB5vqnl1B9gk3xWZ+PVjGiLF03uZeZtOQKcBNsFlYNg6X9WDljMue5c3qpiBTgZtisyYpwIglLtZ7y0KmBHfYHk0c9gq4oTKKKxWFTA1uiu0aPgGHqozQpfJCpgo3wXahT8BjWR6OTXCtPJCpwk2wXcsn4DEdetoKmxUyVbi2bOfl8VGfkKnCtaVaAS4Kuc67PQsDpnziWx7Idd/KOyVYtVZhwJTOgioyiZFlMoQ9uOJwJwHy1KTDrTtk44Bx9iNVuPEZlp72ePmyXVnAnTFDT4dk4SJb9rmRL7Udatt1fAIeS7Qajj0479yy792aiWFCbbu+T8BdlXGows0zTvYBWdOOrk/AY8fzYfunC6OUXRWiBhnfoTkS8YAUYAjnLVOGSxFygs38AZZHAI3FiHMWAZtez6UCWWOzftljlkwMk8ayPByeXQW4lCBrbNYp+7kmAD9TxWHT2bTtnRg+IcNWmvj7jAJg5a8MxwZVBa5vyAm2Ku3B/PAZge8k/fCZ1D1VN33p0sXKwXXtybCRpnu+Z6ItpgA/Vf3x+upq5eC6hpxgo6dkAMu14W3V2K7IkInK1lbbkGEbzfh329R6u8nVJGWXcvPGt7k/aDFKOig9cZAF8mKBpDLBNvcERfExSjU+RkkC5oPQ6nwQWpIXf3fnbinIvuGqIBeFC1u48t7AAuCZ6OUf1XufnjlT6NklHPy5s7NDZmsrEirE3AcFjqnArNUfr1/r3v7I9BH/fJyw4x9G5Y8Tlrot3t7COZZt/rCxISZVaLsGbk/aTFQCsBzDLevmXU3OU1dFKe1etrXP3Nq2WXkHwZbqPZyzPEmQU+5r2LJ517CLe5PGFiLiCYQJuFZnmFQl3J1kZEHBiweP6HOh2PWBBscJh6d91ATg9qVtRKUBy7R/LglyHbtrtCkF7pztW8+cdNEjXfWS4MspR5OqbRd1cfZskmzQsu59GASlys8Goe7DdlCA69SDs3oyXxBdUQ9WeLJy3AcDYSrv5o0blYGLuqLOCXD7PuB68eART8bQCZPr2qfVsK8LsXnX8tGIRYUFe3THmi03xxOqAx919PZ8sGwwxoDahsNwL1/8Jn6PyjnLT0vkBYs6oW4pcOM2+oJLRlicGGQQLrC4srDgbakQ351wicZxbVKwbUAIcksmXzNp/xZdN85Xxqnypg8eVyVPGPbgyYMUbx2qJ+NthwGPQ0Y8viU0l1smwUacxpG8ZZciMdQZbhbMAXUozL3fpnRADSnAI6BnpDe38v5fAI+PaoiGWTj7Me14QBybgCfr4anIgnMCHaojvbYnWPm6bd0WICJ6RX4PVUVAN3VX53lSm+T9gjUAjTsMlrAE6QHqvvzusEo2CyoMe0bG6Hn5atrwfRlb8Qhnp6rxNaiRdwN4U5aGBJ41PnYk0K6cnDjghInFYrFYLBaLxWKxWCwWi8VisVgsFovFYlVc/wowAMkj1UopSp9uAAAAAElFTkSuQmCC"),
    CLOSE_FLOATING_ADS("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAAhGVYSWZNTQAqAAAACAAFARIAAwAAAAEAAQAAARoABQAAAAEAAABKARsABQAAAAEAAABSASgAAwAAAAEAAgAAh2kABAAAAAEAAABaAAAAAAAAAJYAAAABAAAAlgAAAAEAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAIKADAAQAAAABAAAAIAAAAADe0BQZAAAACXBIWXMAABcSAAAXEgFnn9JSAAABWWlUWHRYTUw6Y29tLmFkb2JlLnhtcAAAAAAAPHg6eG1wbWV0YSB4bWxuczp4PSJhZG9iZTpuczptZXRhLyIgeDp4bXB0az0iWE1QIENvcmUgNS40LjAiPgogICA8cmRmOlJERiB4bWxuczpyZGY9Imh0dHA6Ly93d3cudzMub3JnLzE5OTkvMDIvMjItcmRmLXN5bnRheC1ucyMiPgogICAgICA8cmRmOkRlc2NyaXB0aW9uIHJkZjphYm91dD0iIgogICAgICAgICAgICB4bWxuczp0aWZmPSJodHRwOi8vbnMuYWRvYmUuY29tL3RpZmYvMS4wLyI+CiAgICAgICAgIDx0aWZmOk9yaWVudGF0aW9uPjE8L3RpZmY6T3JpZW50YXRpb24+CiAgICAgIDwvcmRmOkRlc2NyaXB0aW9uPgogICA8L3JkZjpSREY+CjwveDp4bXBtZXRhPgpMwidZAAAGw0lEQVRYCbVX3U8VRxTf3Xu5cO8VVFBiRDCAImJF5aOoBFpLBUrpS5sW+9C0z33rQ5vUl378DdiXRvqmNNDUqgUExBYRIeXTb6mSaFAsSQnh8nWFu9vfb9hz2QVtmlRPcnZnZ86c32/OzJyZ1TVNM6AmNBFaDE2DxkJfhizC6Ri0G/oXVNfxoGRBP4Sugz6FWtCXJT44DkMbocNePJKgBGfDFNQDFWIovlDhwOahcdAPoH8TrAKaCZ2BkgTBdcMwdIplWXp+fr4nMzPT8+TJEysSiag21ovt6vfBgwe9KSkpxqNHjwi42p6DZgT8VCFARi4BgAa1Dhw44BkYGFh4+PBheNeuXb5wOKwtLCxoIMh21cdZhr3R19c3D/BFlH0kLXYOAOJGoPFcgEH7A68VodOioiLP4ODg7IkTJ1LPnj2be+vWrQXWb9u2TTNNU5HgN8s+n0/bt2+fTvu6urqMkydPprPMuoSEhBXHKyUufB/DERVx5vV6tdLSUk9HR0fo1KlT2ceOHfsIs+EdGhq6uH///tbt27cHCTg6OqpCQIDc3FxPV1fXdGtra+HRo0ffp1NMw4+VlZX98JWAvpHp6WlFmoQhnEKTEYiK3cCwGwQ/ffr0boB/QnCE0cRoyoaHh8uhsxs3btS3bt2q+ubl5Snw9vb2VwWcDRUVFTVNTU35nZ2d0zt37lRYNoZgqm14HF/c96SlE5yhq6+vz66pqfmYdQDnfHFV4qXp165daweZ1j179qxLSkoyCADworKysvdoQLLKUNcVaHNzc31VVdUgfK+Db9XGdhES+Ab6VWFh4bd4H6+trf0OTJfgyJI3yxDTVguO2mD7BfRzROsn1cpG04w8q4wB/QDbL22Mr1FWKmtADS0mJobvyObNmwMYrYeO8FZtqKcwGqyzsBbe7OnpeTo1NTVz5MiRd9mIJhNt0WllX9Qt4eXFdDHTRmJjY53+1EKQKVALau/evfr169fn4bwEu6Bq2a+FnLlCxCbhcgQ7hjYKbvcjWePevXs9WAPnsXtiYkF2HfK2Ec2G+wyJ0/6S0KLdxmH0l4dmTfCh3wzjwPl3Rat/6RH9FYYm8nOxB5L+IePKdqa0B1v3C/fd/n3Gkd9eKHgr9jDnlXHiDpGIm9mxy9n/Na5NMS1rDxWmDkS2rpydlYXN+o2MlN0Oxo/mT/ZvnjnPr/kN+VzBAAA//9nHoF3AAAABklEQVQDAGxGBQM7n+fIAAAAAElFTkSuQmCC");

    /**
     * Encoded image bytes, decoded with Base64.DEFAULT in loadBitmap.
     */
    public final String base64Data;
    /**
     * Cached decode result: null until the first loadBitmap call, then returned as is. Setting it
     * back to null forces a fresh decode on the next call.
     */
    public Bitmap bitmap;
    /**
     * Decode options chosen on the first decode from that call's display metrics. If already set,
     * they are used unchanged and no density check runs.
     */
    public BitmapFactory.Options decodeOptions;

    AssetImage(String base64Data) {
        this.base64Data = base64Data;
    }

    /** Convert the image instance to a standard Android drawable instance */
    public Drawable toDrawable(Context context) {
        // Any exception while decoding or building the drawable makes this return null instead of
        // propagating.
        try {
            Bitmap bitmap = loadBitmap(context);
            // BitmapDrawable(Resources, Bitmap) takes the resources' density as its target; the
            // next lines replace it.
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // The screen's x-axis dpi is the target density.
            float bitmapDpi = context.getResources().getDisplayMetrics().xdpi;
            // The cast truncates the dpi, for example 403.4 becomes 403. The drawable's intrinsic
            // size is the bitmap's size scaled from the bitmap's density to this value.
            drawable.setTargetDensity((int) bitmapDpi);
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap loadBitmap(Context context) {
        // Only the first call decodes; later calls return the cached bitmap, so the context passed
        // then is not used.
        if (bitmap == null) {
            byte[] decodedString = Base64.decode(base64Data, Base64.DEFAULT);
            if (decodeOptions == null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // The chained assignment stores the new options in the field before they are
                // filled in, so later decodes reuse them.
                BitmapFactory.Options options = decodeOptions = new BitmapFactory.Options();
                // below xhdpi the images are scaled as mdpi assets
                if (metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
                    // Declaring the source as DENSITY_MEDIUM (160) and the target as the screen
                    // density scales by densityDpi / 160. On a 240 dpi screen a 24 px image
                    // decodes to 36 px, and on a 120 dpi screen to 18 px.
                    options.inScreenDensity = metrics.densityDpi;
                    options.inTargetDensity = metrics.densityDpi;
                    options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
                }
            }
            // At DENSITY_XHIGH and above the options keep their defaults with no source density,
            // so no density scaling is applied and the image keeps its encoded pixel size.
            // decodeByteArray returns null for data it cannot decode, which leaves the cache null
            // and retries on the next call.
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, decodeOptions);
        }
        return bitmap;
    }

    /**
     * For DIP units, px = dp × the display metrics' density, so 16 dp at density 2.0 is 32.0 px.
     */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density 1.5 is
     * 15.0 px, giving 15, and 3 dp at 1.5 is 4.5 px, giving 5. For negative results the cast
     * truncates toward zero, so -4.5 px gives -4.
     */
    public static int dpToPxRounded(float dp, Context context) {
        return (int) (dpToPx(dp, context) + 0.5f);
    }
}
