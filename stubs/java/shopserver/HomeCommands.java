// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Home page commands: the ad slots of AndroidBuyerHomePageService. */
final class HomeCommands {
    private HomeCommands() {
    }

    /** Fields of the app's PushAdsListData.PushDatas. */
    record PushDatas(String Title, int DCID, String ImgSrc, String Url) {
    }

    /** The app's PushAdsListData. */
    record PushAdsListData(List<PushDatas> PushDatas) {
    }

    static void register(ShopServer server) {
        adSlot(server, "GetLinkTurnAdChaoShi", "TurnAd");
        adSlot(server, "GetLinkItemChaoShi", "Item");
        adSlot(server, "GetLinkF1ChaoShi", "F1");
        adSlot(server, "GetLinkF2ChaoShi", "F2");
        adSlot(server, "GetLinkF3ChaoShi", "F3");
    }

    /** Data {"Count":n} → at most n ads of the slot, in data-file order. */
    private static void adSlot(ShopServer server, String method, String slot) {
        server.register("AndroidBuyerHomePageService/" + method, req -> {
            int count = req.getInt("Count");
            List<PushDatas> out = new ArrayList<>();
            for (JsonObject ad : server.catalogue().ads(slot)) {
                if (out.size() >= count) break;
                out.add(new PushDatas(Catalogue.str(ad, "Title"), ad.get("DCID").getAsInt(),
                        req.imageUrl(Catalogue.str(ad, "Image")), req.url(Catalogue.str(ad, "Url"))));
            }
            return new PushAdsListData(out);
        });
    }
}
