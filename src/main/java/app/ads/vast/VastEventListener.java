/*
 * Marker interface grouping VAST callbacks under the general ad event listener.
 */
package app.ads.vast;

import app.ads.listeners.AdEventListener;

public interface VastEventListener extends AdEventListener
{

}
