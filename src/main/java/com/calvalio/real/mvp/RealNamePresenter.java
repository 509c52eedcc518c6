/*
 * Validates a real-name entry, shows a progress dialog, and queues a RealNameSubmitTask on the
 * real-time thread pool. The task reaches back into the presenter through requestMapOf, which
 * builds the request body, and through paramsOf, which exposes the RealNameParams used to send it.
 * Validation toasts read their strings from the attached view's context.
 */
package com.calvalio.real.mvp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RealNamePresenter extends BasePresenter<RealNameView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RealNameParams params = new RealNameParams();

    /**
     * Static entry used by the task off the UI thread. A supported patch proxy result supplies the
     * map; otherwise it delegates to buildRequestMap.
     */
    public static Map requestMapOf(RealNamePresenter presenter, String uid, String realName, String idCard) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{presenter, uid, realName, idCard}, null, changeQuickRedirect, true, 6687, new Class[]{RealNamePresenter.class, String.class, String.class, String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        return presenter.buildRequestMap(uid, realName, idCard);
    }

    public static RealNameParams paramsOf(RealNamePresenter presenter) {
        return presenter.params;
    }

    /**
     * The name is checked before the ID card, so when both are empty only the name toast shows.
     * Neither value is trimmed, so a string of spaces passes.
     */
    public final boolean validateInput(String realName, String idCard) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{realName, idCard}, this, changeQuickRedirect, false, 6684, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast(getResourceString("gsc_string_real_name_input"));
            return false;
        } else if (!TextUtils.isEmpty(idCard)) {
            return true;
        } else {
            ToastUtils.showToast(getResourceString("gsc_string_card_num_input"));
            return false;
        }
    }

    public final String getResourceString(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 6685, new Class[]{String.class}, String.class);
        // The string id is looked up by resource name, and the view's context is read, so this
        // needs an attached view. submitRealName checks that before validating.
        return proxy.isSupported ? (String) proxy.result : getView().getContext().getString(ResourceUtil.getStringId(getView().getContext(), name));
    }

    public final Map<String, Object> buildRequestMap(String uid, String realName, String idCard) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, realName, idCard}, this, changeQuickRedirect, false, 6686, new Class[]{String.class, String.class, String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("uid", uid);
        // NO_WRAP, so the Base64 text has no line breaks. For example, "abc" becomes
        // "YWJj".
        requestMap.put("real_name", Base64.encodeToString(realName.getBytes("UTF-8"), Base64.NO_WRAP));
        // URL encoding escapes reserved characters and turns spaces into "+", so "110 X" becomes
        // "110+X".
        requestMap.put("id_card", URLEncoder.encode(idCard, "UTF-8"));
        requestMap.put("version", "3");
        return requestMap;
    }

    /**
     * Submits the real name; the cipher and the retry count go unchanged to the task.
     */
    public void submitRealName(String uid, String realName, String idCard, ISecurityService securityService, CipherBaseResModel cipherModel, int retryCount, Activity activity) {
        // Returning here shows no dialog and queues no task; invalid input has already produced a
        // toast.
        if (isViewDetached() || !validateInput(realName, idCard)) {
            return;
        }
        // The dialog is shown before the task is queued. It is hidden later by
        // RealNameCallback.onComplete or by one of the UI runnables.
        getView().showDialog();
        RealTimeThreadPool.getInstance().execute(new RealNameSubmitTask(this, cipherModel, securityService, idCard, activity, uid, realName, retryCount));
    }
}
