/*
 * Uses each widget without any activity: each view is measured and laid out at a fixed size and
 * fed touch events directly. MyCustomScrollView reports its scroll states and reaching the bottom
 * to a listener. SuperImageView fits its image and zooms on a double tap. HorizontalProgressBar
 * takes its colours at runtime.
 */
package com.renrafen.appsale.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renrafen.appsale.Phone;
import com.renrafen.appsale.widget.HorizontalProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One example of use of each widget of the utils package.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * EXACTLY specs give the view the size asked for without a parent to lay it out.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same; meta state 0 means no modifier keys.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Taps twice in the empty band above the fitted image.
     */
    private static void doubleTap(View view) {
        // Two down-up pairs at y 20 make a double tap, which falls above the fitted image's top at
        // y 50.
        for (int tap = 0; tap < 2; tap++) {
            touch(view, MotionEvent.ACTION_DOWN, 100, 20);
            touch(view, MotionEvent.ACTION_UP, 100, 20);
        }
    }

    @Test
    public void theScrollViewReportsDragIdleFlingAndTheBottom() {
        MyCustomScrollView scroll = new MyCustomScrollView(context);
        View content = new View(context);
        // 2000 px of content in a 400 px view leaves at most 1600 px to scroll.
        content.setMinimumHeight(2000);
        scroll.addView(content);
        layOut(scroll, 400, 400);
        List<String> seen = new ArrayList<>();
        scroll.setOnScrollListener(new MyCustomScrollView.ScrollListener() {
            @Override
            public void onScrollStateChanged(MyCustomScrollView view, int state) {
                seen.add("state " + state);
            }

            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollToBottom() {
                seen.add("bottom");
            }
        });

        touch(scroll, MotionEvent.ACTION_DOWN, 200, 300);
        scroll.scrollTo(0, 100);
        // A finger down, a scroll to 100, then the finger up gives a drag followed by a rest.
        touch(scroll, MotionEvent.ACTION_UP, 200, 200);
        Phone.idle(Duration.ofMillis(5));
        // after the finger lifts, the content flings on to the end and comes to rest
        scroll.scrollTo(0, 1600);
        Phone.idle(Duration.ofMillis(5));
        assertEquals(Arrays.asList("state " + MyCustomScrollView.SCROLL_STATE_DRAGGING, "state " + MyCustomScrollView.SCROLL_STATE_IDLE,
                "state " + MyCustomScrollView.SCROLL_STATE_FLING, "state " + MyCustomScrollView.SCROLL_STATE_IDLE, "bottom"), seen);
    }

    @Test
    public void theImageViewFitsTheImageAndADoubleTapZoomsInAndBack() {
        SuperImageView image = new SuperImageView(context);
        // A 400 x 200 image in a 200 x 200 view: the scale is 0.5, so the image is 200 x 100, and
        // (200 - 100) / 2 = 50 is the top offset.
        image.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        layOut(image, 200, 200);
        float[] fitted = new float[9];
        image.getImageMatrix().getValues(fitted);
        // half size, centred: 200 x 100 at y 50
        assertEquals(0.5f, fitted[0], 1e-4);
        assertEquals(50f, fitted[5], 1e-4);

        doubleTap(image);
        float[] zoomed = new float[9];
        image.getImageMatrix().getValues(zoomed);
        // Doubled, the image is 800 x 400, taller than the 200 px view.
        assertEquals(2f, zoomed[0], 1e-4);
        // the zoomed image, taller than the view, leaves no gap above it
        assertEquals(0f, zoomed[5], 1e-4);

        doubleTap(image);
        float[] back = new float[9];
        image.getImageMatrix().getValues(back);
        // The two matrices are compared as strings, so they must match exactly, not within a
        // tolerance.
        assertEquals(Arrays.toString(fitted), Arrays.toString(back));
    }

    @Test
    public void theProgressBarDrawsInTheColoursSetAtRuntime() {
        HorizontalProgressBar bar = new HorizontalProgressBar(context);
        bar.setBgColor(0xff000000);
        bar.setProgressColor(0xffffffff);
        // The setters change the paints themselves, and the test reads them back from the paints.
        assertEquals(0xff000000, bar.bgPaint.getColor());
        assertEquals(0xffffffff, bar.progressPaint.getColor());
    }
}
