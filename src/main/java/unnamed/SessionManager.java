/*
 * Process-wide singleton that clears the stored user info through the router's UserInfoService
 * when the logged-in account matches the given identifiers.
 */
package unnamed;

import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;

import android.text.TextUtils;

/**
 * The session of the logged-in account that the SDK's screens share.
 */
public class SessionManager {

    /**
     * Created eagerly in the static initializer, so getInstance needs no locking.
     */
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * Ends the session of the account with this access key or uid; null ends the current one.
     * onDone, when given, runs after.
     */
    public void logout(String accessKey, String uid, Runnable onDone) {
        UserInfoService service = (UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation();
        UserInfoModel user = service.getUserInfo();
        // Each filter that is given must match, and null acts as a wildcard: logout(null, "u1", r)
        // clears only when the current uid is u1, and logout(null, null, r) clears any logged-in
        // user. With no stored user, nothing changes.
        if (user != null && (accessKey == null || TextUtils.equals(accessKey, user.access_key))
                && (uid == null || TextUtils.equals(uid, user.uid))) {
            service.setUserInfo(null);
        }
        // Runs whether or not a session was cleared.
        if (onDone != null) {
            onDone.run();
        }
    }
}
