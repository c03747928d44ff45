/*
 * Checks how a Keyframe maps frames to progress in a Lottie composition. It also checks that a
 * ValueCallback returns its fixed value while recording the keyframe inputs in its holder.
 */
package animation.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyframeTest {
    @Test
    public void aKeyframeAndAValueCallbackInterpolate() {
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":10,\"op\":110,\"w\":10,\"h\":10,\"layers\":[]}", null).getValue();
        // The composition spans frames 10 to 110, which is 100 frames, so start frame 35 maps to
        // (35-10)/100 = 0.25 and end frame 85 maps to 0.75.
        Keyframe<Float> keyframe = new Keyframe<>(composition, 0f, 100f, new LinearInterpolator(), 35f, 85f);
        assertEquals(0.25f, keyframe.getStartProgress(), 1e-3);
        assertEquals(0.75f, keyframe.getEndProgress(), 1e-3);
        assertTrue(keyframe.containsProgress(0.5f));
        // 0.76 lies just past the end progress of 0.75, so it is outside the keyframe.
        assertFalse(keyframe.containsProgress(0.76f));

        float progress = keyframe.interpolator.getInterpolation(0.5f);
        ValueCallback<Float> callback = new ValueCallback<>(42f);
        // The callback returns 42 whatever it is given, but keeps the start value, end value and
        // progress in its holder for inspection.
        assertEquals(42f, callback.getValueInternal(35f, 85f, keyframe.startValue, keyframe.endValue, 0.5f, progress, 0.5f), 0);
        assertEquals(0f, callback.holder.getStartValue(), 0);
        assertEquals(100f, callback.holder.getEndValue(), 0);
        assertEquals(0.5f, callback.holder.getInterpolatedKeyframeProgress(), 0);
    }
}
