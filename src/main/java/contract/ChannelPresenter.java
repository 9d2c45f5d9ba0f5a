package contract;

/**
 * The ad slots of the home page: the rotating banner, the channel items and floors F1 to F3, each
 * asked for at most count ads. Results go to PushAdsListCallback.
 */
public interface ChannelPresenter {

    void loadTurnAds(int count);

    void loadItemAds(int count);

    void loadF1Ads(int count);

    void loadF2Ads(int count);

    void loadF3Ads(int count);
}
