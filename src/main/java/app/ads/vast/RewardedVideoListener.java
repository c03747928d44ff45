/*
 * Vast event listener told when a rewarded video starts and completes.
 */
package app.ads.vast;

public interface RewardedVideoListener extends VastEventListener
{
    void onRewardedVideoCompleted ( );
    void onRewardedVideoStarted ( );

}
