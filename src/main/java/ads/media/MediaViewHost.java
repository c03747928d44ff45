package ads.media;

/**
 * What holds a MediaView and hears of its video through a MediaViewListener.
 */
public interface MediaViewHost {
}
