package contract;

import java.util.List;

/**
 * System information: a page of messages, the unread count, and marking or deleting messages by
 * ID. Results go to the NewMessageCallback of the screen.
 */
public interface MessagePresenter {

    void loadMessages(int currPage, int pageSize);

    void loadUnreadCount();

    void markAsRead(List<Integer> infoIds);

    void deleteMessages(List<Integer> infoIds);
}
