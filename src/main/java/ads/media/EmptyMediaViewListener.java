/*
 * Implements each MediaViewListener callback as an empty method, so media view playback, volume
 * and fullscreen events are received and ignored.
 */
package ads.media;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

public class EmptyMediaViewListener implements MediaViewListener {
    /**
     * The host argument is accepted to match the caller's constructor signature but is neither
     * stored nor used.
     */
    public EmptyMediaViewListener(MediaViewHost host) {
    }

    @Override
    public void onPlay(MediaView mediaView) {

    }

    @Override
    public void onVolumeChange(MediaView mediaView, float volume) {

    }

    @Override
    public void onPause(MediaView mediaView) {

    }

    @Override
    public void onComplete(MediaView mediaView) {

    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {

    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {

    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {

    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {

    }
}
