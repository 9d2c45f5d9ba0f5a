package presenter;

/**
 * The ads presenter of the screens that open ad links and web pages (home, activities, special
 * and supermarket pages). Results go to AdsCallback.
 */
public interface AdPresenter {

    /**
     * Loads the topic (a title and its HTML) of this id.
     */
    void loadTopicById(int topicId);
}
