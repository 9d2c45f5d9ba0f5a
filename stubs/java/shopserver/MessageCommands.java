// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Messages: system information (list, unread count, read, delete), system, order and leave-word
 * notices (list, confirm), the unread counts of all of them, and chat with the shops' contacts
 * (history, send, mark read; a shop's message is pushed through the PushHub). Each user's messages
 * start as copies of "information", "systemMessages", "orderMessages" and "leavewords" of the data
 * file and then change only by these commands; "chatContacts" are the shops' chat users.
 */
final class MessageCommands {

    /** The app's NewMessageData.Datas. */
    static final class Information {
        int ID;
        String IMContent;
        String LinkWords;
        String MTUrl;
        String ImgPath;
        String CTime;
        int State;
    }

    /** The app's MessageIM; read is whether the buyer has seen a message sent to them. */
    static final class MessageIM {
        int UserId;
        String MessageGuid;
        String SenderIMUID;
        int SenderPersonId;
        String ReceiverIMUID;
        int ReceiverPersonId;
        String SenderName;
        String SenderShopName;
        boolean SenderIsOpenShop;
        String ReceiverName;
        String ReceiverShopName;
        boolean ReceiverIsOpenShop;
        String Message;
        String SendTime;
        long SendTimeTicks;
        int Mode;
        int State;
        transient boolean read;
    }

    /** The app's PageDataResponse with its Datas; PageData adds the envelope fields NewMessageData reads. */
    record Page<T>(List<T> Datas, int DataCount) {
    }

    record PageData<T>(List<T> Datas, int DataCount, int PageSize, int PageIndex, String CommandName,
                       int ErrorCode, String ErrorMessage) {
    }

    record NewMessageData(PageData<Information> PageData) {
    }

    record Count(int Count) {
    }

    /** MessageSystemListSC, MessageOrderListSC and MessageChattingSC. */
    record MessagePage<T>(int PageIndex, int PageSize, Page<T> MessagePageData) {
    }

    /** MessageSupplyLeaveListSC. */
    record LeavewordPage(int PageIndex, int PageSize, Page<JsonObject> DataList) {
    }

    record MessageSendSC(MessageIM Message) {
    }

    record MessageNotReadCountSC(int WordsMessageCount, int LinkManMessageCount, int SystemMessageCount,
                                 int OrderMessageCount) {
    }

    /** One user's messages. System, order and leave-word notices keep their unread mark in "State". */
    private static final class Box {
        final List<Information> information = new ArrayList<>();
        final List<JsonObject> system = new ArrayList<>();
        final List<JsonObject> order = new ArrayList<>();
        final List<JsonObject> leavewords = new ArrayList<>();
        final List<MessageIM> chat = new ArrayList<>();
        final Map<String, MessageIM> pushed = new HashMap<>();
    }

    private static final int SENT = 100;
    private static final int RECEIVED = 102;

    private final Catalogue catalogue;
    private final Store store;
    private final Map<Integer, Box> boxes = new HashMap<>();
    private PushHub hub;

    private MessageCommands(Catalogue catalogue, Store store) {
        this.catalogue = catalogue;
        this.store = store;
    }

    static void register(ShopServer server) {
        MessageCommands m = new MessageCommands(server.catalogue(), server.store());
        m.hub = new PushHub(server.store(), m);
        server.mount("/hub/", m.hub);

        server.register("AndroidBuyerInformationQueryService/GetSysInformationList", req -> {
            Box box = m.box(req);
            synchronized (m) {
                Page<Information> page = page(box.information, req);
                page.Datas().forEach(i -> i.ImgPath = i.ImgPath.isEmpty() || i.ImgPath.contains("/") ? i.ImgPath : req.imageUrl(i.ImgPath));
                return new NewMessageData(new PageData<>(page.Datas(), page.DataCount(), req.getInt("PageSize"),
                        req.getInt("PageIndex"), req.commandName(), 0, ""));
            }
        });
        server.register("AndroidBuyerInformationQueryService/GetUnreadInformationCount", req -> {
            Box box = m.box(req);
            synchronized (m) {
                return new Count((int) box.information.stream().filter(i -> i.State == 0).count());
            }
        });
        server.register("AndroidBuyerInformationService/ReadInformation", req -> {
            Box box = m.box(req);
            Set<Integer> ids = ids(req);
            synchronized (m) {
                box.information.stream().filter(i -> ids.contains(i.ID)).forEach(i -> i.State = 1);
            }
            return null;
        });
        server.register("AndroidBuyerInformationService/DeleteInformation", req -> {
            Box box = m.box(req);
            Set<Integer> ids = ids(req);
            synchronized (m) {
                box.information.removeIf(i -> ids.contains(i.ID));
            }
            return null;
        });

        server.register("AndroidBuyerIMQueryService/GetSystemMessage", req -> m.notices(req, m.box(req).system));
        server.register("AndroidBuyerIMService/ConfirmSystemMessage", req -> m.confirm(m.box(req).system));
        server.register("AndroidBuyerIMQueryService/GetOrderSystemMessage", req -> m.notices(req, m.box(req).order));
        server.register("AndroidBuyerIMService/ConfirmReceivedOrderSystemMessage", req -> m.confirm(m.box(req).order));
        server.register("AndroidBuyerExchangeMessageBoardQueryService/GetLeavewordListPage", req -> {
            Box box = m.box(req);
            synchronized (m) {
                return new LeavewordPage(req.getInt("PageIndex"), req.getInt("PageSize"), page(box.leavewords, req));
            }
        });
        server.register("AndroidBuyerExchangeMessageBoardService/ConfirmLeavewordMessage", req -> m.confirm(m.box(req).leavewords));
        server.register("AndroidBuyerExchangeMessageBoardQueryService/GetMessageCountList", req -> {
            Box box = m.box(req);
            synchronized (m) {
                return new MessageNotReadCountSC(unread(box.leavewords),
                        (int) box.chat.stream().filter(c -> !c.read).count(),
                        (int) box.information.stream().filter(i -> i.State == 0).count(), unread(box.order));
            }
        });

        // Chat: history newest first; LastSendDateTime (ms, 0 for none) keeps later pages from
        // shifting when new messages arrive.
        server.register("AndroidBuyerIMQueryService/GetMessageHistory", req -> {
            Box box = m.box(req);
            String contact = req.getString("ContactIMUID");
            long last = req.data().has("LastSendDateTime") ? req.data().get("LastSendDateTime").getAsLong() : 0;
            synchronized (m) {
                List<MessageIM> all = new ArrayList<>();
                for (MessageIM c : box.chat) {
                    if ((contact != null && (contact.equals(c.SenderIMUID) || contact.equals(c.ReceiverIMUID)))
                            && (last <= 0 || c.SendTimeTicks <= last)) {
                        all.add(c);
                    }
                }
                all.sort(Comparator.comparingLong((MessageIM c) -> c.SendTimeTicks).reversed());
                return new MessagePage<>(req.getInt("PageIndex"), req.getInt("PageSize"), page(all, req));
            }
        });
        server.register("AndroidBuyerIMService/SendImMessage", req -> {
            Store.User user = req.requireUser();
            JsonObject contact = m.contact(req.getString("ReceivePersonIMUID"));
            String text = req.getString("Message");
            if (contact == null) throw new ShopError(1, "联系人不存在");
            if (text == null || text.trim().isEmpty()) throw new ShopError(2, "消息内容不能为空");
            Box box = m.box(req);
            synchronized (m) {
                MessageIM c = m.message(user, contact, false, text);
                box.chat.add(c);
                return new MessageSendSC(c);
            }
        });
        server.register("AndroidBuyerIMService/ConfirmReceivedImMessage", req -> {
            Box box = m.box(req);
            String contact = req.getString("SenderIMUID");
            synchronized (m) {
                box.chat.stream().filter(c -> c.SenderIMUID.equals(contact)).forEach(c -> c.read = true);
            }
            return null;
        });
    }

    /**
     * A shop's chat message to a buyer (POST /hub/shop-message): stored in the buyer's history and
     * pushed to the buyer's hub connections as ImService/SendImMessage {Message}.
     */
    JsonObject shopMessage(String to, String from, String text) throws ShopError {
        Store.User user = to == null || to.isEmpty() ? null : store.findUser(to);
        if (user == null) throw new ShopError(1, "没有这个买家: " + to);
        JsonObject contact = from == null || from.isEmpty() ? contacts().get(0).getAsJsonObject() : contact(from);
        if (contact == null) throw new ShopError(2, "没有这个联系人: " + from);
        if (text == null || text.trim().isEmpty()) throw new ShopError(3, "消息内容不能为空");
        MessageIM c;
        synchronized (this) {
            c = message(user, contact, true, text);
            box(user).chat.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("Message", ShopServer.GSON.toJsonTree(new MessageSendSC(c)).getAsJsonObject().get("Message"));
        int[] delivered = {0};
        String tag = hub.push(user, "ImService/SendImMessage", data, delivered);
        synchronized (this) {
            box(user).pushed.put(tag, c);
        }
        JsonObject out = new JsonObject();
        out.addProperty("MessageGuid", c.MessageGuid);
        out.addProperty("DeliveryTag", tag);
        out.addProperty("Delivered", delivered[0]);
        return out;
    }

    /** The buyer's app confirmed the pushed message of this delivery tag. */
    synchronized void delivered(Store.User user, String tag) {
        MessageIM c = box(user).pushed.remove(tag);
        if (c != null) {
            c.State = RECEIVED;
        }
    }

    private MessageIM message(Store.User user, JsonObject contact, boolean fromShop, String text) {
        MessageIM c = new MessageIM();
        c.UserId = user.perId;
        c.MessageGuid = UUID.randomUUID().toString();
        String[] buyer = {user.imUid, user.name, ""};
        // a contact who keeps no shop has no shop name (null), as the shop's server sends it
        String[] shop = {Catalogue.str(contact, "IMUID"), Catalogue.str(contact, "Name"), contact.has("ShopName") ? Catalogue.str(contact, "ShopName") : null};
        int shopPerson = contact.get("PersonId").getAsInt();
        String[] sender = fromShop ? shop : buyer;
        String[] receiver = fromShop ? buyer : shop;
        c.SenderIMUID = sender[0];
        c.SenderName = sender[1];
        c.SenderShopName = sender[2];
        c.SenderIsOpenShop = fromShop;
        c.SenderPersonId = fromShop ? shopPerson : user.perId;
        c.ReceiverIMUID = receiver[0];
        c.ReceiverName = receiver[1];
        c.ReceiverShopName = receiver[2];
        c.ReceiverIsOpenShop = !fromShop;
        c.ReceiverPersonId = fromShop ? user.perId : shopPerson;
        c.Message = text;
        c.SendTimeTicks = System.currentTimeMillis();
        c.SendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(c.SendTimeTicks));
        c.State = SENT;
        c.read = !fromShop;
        return c;
    }

    private JsonArray contacts() {
        return catalogue.list("chatContacts");
    }

    private JsonObject contact(String imUid) {
        for (JsonElement e : contacts()) {
            if (Catalogue.str(e.getAsJsonObject(), "IMUID").equals(imUid)) return e.getAsJsonObject();
        }
        return null;
    }

    private Box box(Request req) throws ShopError {
        Store.User user = req.requireUser();
        synchronized (this) {
            return box(user);
        }
    }

    /** The user's messages, made from the data file on first use. */
    private synchronized Box box(Store.User user) {
        Box box = boxes.get(user.perId);
        if (box != null) return box;
        box = new Box();
        for (JsonElement e : catalogue.list("information")) {
            JsonObject o = e.getAsJsonObject();
            Information i = new Information();
            i.ID = o.get("ID").getAsInt();
            i.IMContent = Catalogue.str(o, "IMContent");
            i.LinkWords = Catalogue.str(o, "LinkWords");
            i.MTUrl = Catalogue.str(o, "MTUrl");
            i.ImgPath = Catalogue.str(o, "Image");
            i.CTime = Catalogue.str(o, "CTime");
            box.information.add(i);
        }
        box.information.sort(Comparator.comparing((Information i) -> i.CTime).reversed());
        for (String kind : new String[]{"systemMessages", "orderMessages", "leavewords"}) {
            List<JsonObject> into = kind.equals("systemMessages") ? box.system : kind.equals("orderMessages") ? box.order : box.leavewords;
            for (JsonElement e : catalogue.list(kind)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("State", 0);
                into.add(o);
            }
        }
        boxes.put(user.perId, box);
        return box;
    }

    private MessagePage<JsonObject> notices(Request req, List<JsonObject> notices) throws ShopError {
        synchronized (this) {
            return new MessagePage<>(req.getInt("PageIndex"), req.getInt("PageSize"), page(notices, req));
        }
    }

    private synchronized Object confirm(List<JsonObject> notices) {
        notices.forEach(o -> o.addProperty("State", 1));
        return null;
    }

    private static int unread(List<JsonObject> notices) {
        return (int) notices.stream().filter(o -> o.get("State").getAsInt() == 0).count();
    }

    /** Page PageIndex (from 1) of PageSize items; DataCount is the count of all. */
    private static <T> Page<T> page(List<T> all, Request req) throws ShopError {
        int index = req.getInt("PageIndex");
        int size = req.getInt("PageSize");
        if (index < 1 || size < 1) throw new ShopError(ShopError.BAD_REQUEST, "PageIndex 和 PageSize 须大于 0");
        int from = Math.min((index - 1) * size, all.size());
        return new Page<>(new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))), all.size());
    }

    private static Set<Integer> ids(Request req) throws ShopError {
        JsonElement e = req.data().get("InfoIds");
        if (e == null || !e.isJsonArray()) throw new ShopError(ShopError.BAD_REQUEST, "参数 InfoIds 缺失");
        Set<Integer> ids = new HashSet<>();
        for (JsonElement id : e.getAsJsonArray()) ids.add(id.getAsInt());
        return ids;
    }
}
