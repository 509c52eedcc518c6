/*
 * Reports a notice-page event to the log service. The result key, the reply's request id, its
 * notice ids joined by commas, the current uid and a message go into one map, which is handed to
 * the ILogService found through the router. A null reply still reports, with an empty request id
 * and an empty notice list. reportNoticeEvent first offers its arguments to PatchProxy.proxy and
 * returns early when the result reports isSupported.
 */
package com.calvalio.announcement.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.service.ILogService;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AnnouncementLogReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportNoticeEvent(String pageName, String opKey, AnnouncementResModel model, String msg) {
        if (PatchProxy.proxy(new Object[]{pageName, opKey, model, msg}, null, changeQuickRedirect, true, 3927, new Class[]{String.class, String.class, AnnouncementResModel.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> eventDetails = new HashMap<>();
        eventDetails.put("result", opKey);
        eventDetails.put("request_id", model != null ? model.request_id : "");
        eventDetails.put("notice", joinNoticeIds(model));
        eventDetails.put("uid", UpDataModel.getUid());
        eventDetails.put("message", msg);
        // The service is looked up again on each call rather than kept, and the cast assumes the
        // router returns an ILogService.
        ILogService logService = (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
        logService.trackDataPageView(pageName, "notice", "gsc_announcement_library", eventDetails);
    }

    /**
     * The notices of the reply, their ids joined by ","; "" for none.
     */
    public static String joinNoticeIds(AnnouncementResModel model) {
        StringBuilder ids = new StringBuilder();
        if (model != null && model.list != null) {
            for (AnnouncementResModel.NoticeBean notice : model.list) {
                // A comma goes in only once the builder holds something, so ids 3 and 7 give "3,7"
                // with no leading comma.
                ids.append(ids.length() == 0 ? "" : ",").append(notice.id);
            }
        }
        return ids.toString();
    }
}
