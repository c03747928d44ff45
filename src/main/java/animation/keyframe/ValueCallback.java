package animation.keyframe;

import com.airbnb.lottie.value.LottieFrameInfo;

/**
 * Every call returns the value given to the constructor; the frames and progress passed to
 * getValueInternal are ignored.
 */
public class ValueCallback<T> {
  public final LottieFrameInfo<T> holder = new LottieFrameInfo<>();
  public T value = null;

  public ValueCallback(T staticValue){
    value = staticValue;
  }

  /**
   * Stores the given start and end values in the holder and returns the static value.
   */
  public final T getValueInternal(float startFrame, float endFrame, T startValue, T endValue,
                                  float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
    holder.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress,
        interpolatedKeyframeProgress, overallProgress);
    return value;
  }
}
