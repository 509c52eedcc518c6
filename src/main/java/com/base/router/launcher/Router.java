/*
 * A singleton router built with a fixed table from path strings to classes. navigation looks up
 * the postcard's path and branches on the class. An Activity subclass is started with the extras,
 * an android.app.Fragment subclass is created with them as arguments, and every other class is
 * treated as a service, created once through its no-argument constructor and cached. init must run
 * before any navigation without a context. inject separately fills an object's fields through a
 * generated injector class found by name.
 */
package com.base.router.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.base.router.facade.Postcard;
import com.base.router.facade.template.ISyringe;
import com.calvalio.account_login.LoginActivity;
import com.calvalio.account_unregister.AccountUnregisterAgreementFragment;
import com.calvalio.account_unregister.AccountUnregisterDescFragment;
import com.calvalio.account_unregister.AccountUnregisterEndingFragment;
import com.calvalio.account_unregister.AccountUnregisterGameRecordFragment;
import com.calvalio.account_unregister.AccountUnregisterVerifySubmitFragment;
import com.calvalio.account_unregister.AccountUnregisterWaitingPeriodActivity;
import com.calvalio.account_protect.AccountProtectActivity;
import com.calvalio.base.service.AccountMoveService;
import com.calvalio.base.service.LogService;
import com.calvalio.base.service.RouteProcessServiceImpl;
import com.calvalio.base.service.SecurityService;
import com.calvalio.base.service.UserInfoServiceImpl;
import com.calvalio.captcha.CaptchaActivity;
import com.calvalio.floatball.FloatingService;
import com.dorrelix.service.ShareService;
import com.dorrelix.ui.ShareDialogFragment;
import com.calvalio.floatball.activity.FloatingOpenLiveFragment;
import com.calvalio.floatball.customerservice.CustomerServiceFragment;
import com.calvalio.force_update.ForceUpDateActivity;
import com.calvalio.limit_pay.LimitPayActivity;
import com.calvalio.minor_anti.MinorAntiActivity;
import com.calvalio.pwd_forgot.ForgotPwdActivity;
import com.calvalio.pwd_modify.ModifyPwdSelectActivity;
import com.calvalio.real.RealNameAuthSuccessActivity;
import com.calvalio.real.RealNameAuthenticationActivity;
import com.calvalio.real_modify.RealNameAuthActivity;
import com.calvalio.real_modify.RealNameAuthMinorActivity;
import com.calvalio.route_service.service.AgreementRouteService;
import com.calvalio.route_service.service.InitAgreementRouteService;
import com.calvalio.route_service.service.SafePhoneRouteService;
import com.calvalio.route_service.service.TouristUpgradeRouteService;
import com.calvalio.route_service.service.YyxLoginRouteService;
import com.calvalio.three_no_account.ThreeNoPhoneActivity;
import com.calvalio.three_no_account.ThreeNoSuccessActivity;
import com.calvalio.three_no_account.apple.AppleThreeNoBindActivity;
import com.calvalio.three_no_account.apple.AppleThreeNoSMSCodeActivity;
import com.calvalio.three_no_account.apple.AppleThreeNoSuccessActivity;
import com.calvalio.tourist.TouristAccountBindActivity;
import com.calvalio.tourist.TouristAccountUpgradeActivity;
import com.calvalio.yyx.YyxLoginActivity;
import com.calvalio.webcontainer.ContainerFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves SDK paths. An activity path starts its screen with the postcard's extras, a fragment
 * path returns a new fragment with them as arguments, and a service path returns the one instance
 * of its implementation.
 */
public class Router {
    /**
     * Log tag for missing routes and injectors.
     */
    private static final String TAG = "Router";

    /**
     * Created eagerly, so the route table exists before init is called.
     */
    private static final Router instance = new Router();

    /** The route table, one entry per routed class, as a generated route group lists them. */
    private final Map<String, Class<?>> routes = new HashMap<>();
    /**
     * Service instances are keyed by class, not path, so two paths naming one class share one
     * instance; access is guarded by the synchronized navigation.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();
    /**
     * The application context from init; null until then.
     */
    private Context context;

    /**
     * Keys are matched exactly, so a caller's path must be spelled as it is here, leading slash
     * included. The login, login record and phone login paths all open LoginActivity, so they
     * differ only in the extras the caller adds. A second put with an existing path would replace
     * the first without notice.
     */
    private Router() {
        routes.put("/gsc_account_login_library/LoginActivity", LoginActivity.class);
        routes.put("/gsc_base/SecurityService", SecurityService.class);
        routes.put("/gsc_account_protect_library/AccountProtectActivity", AccountProtectActivity.class);
        routes.put("/gsc_pwd_modify_library/ModifyPwdSelectActivity", ModifyPwdSelectActivity.class);
        routes.put("/gsc_pwd_forgot_library/ForgotPwdActivity", ForgotPwdActivity.class);
        routes.put("/gsc_base/UserInfoService", UserInfoServiceImpl.class);
        routes.put("/gsc_realname_auth_library/RealNameAuthenticationActivity", RealNameAuthenticationActivity.class);
        routes.put("/gsc_realname_auth_library/RealNameAuthSuccessActivity", RealNameAuthSuccessActivity.class);
        routes.put("/gsc_minor_anti_library/MinorAntiActivity", MinorAntiActivity.class);
        routes.put("/gsc_real_auth_modify_library/RealNameAuthMinorActivity", RealNameAuthMinorActivity.class);
        routes.put("/gsc_real_auth_modify_library/RealNameAuthActivity", RealNameAuthActivity.class);
        routes.put("/gsc_limit_pay_library/LimitPayActivity", LimitPayActivity.class);
        routes.put("/gsc_force_update_library/ForceUpDateActivity", ForceUpDateActivity.class);
        routes.put("/gsc_base/RouteProcessService", RouteProcessServiceImpl.class);
        routes.put("/init/agreement", InitAgreementRouteService.class);
        routes.put("/auth/agreement", AgreementRouteService.class);
        routes.put("/gsc_web/ContainerFragment", ContainerFragment.class);
        routes.put("/gsc_log_interface_library/LogInterface", LogService.class);
        routes.put("/auth/tourist_upgrade", TouristUpgradeRouteService.class);
        routes.put("/auth/safe_phone", SafePhoneRouteService.class);
        routes.put("/init/yyx_login", YyxLoginRouteService.class);
        routes.put("/gsc_tourist_library/TouristAccountUpgradeActivity", TouristAccountUpgradeActivity.class);
        routes.put("/gsc_tourist_library/TouristAccountBindActivity", TouristAccountBindActivity.class);
        routes.put("/gsc_android_library/AccountMove", AccountMoveService.class);
        routes.put("/gsc_three_no_account_library/ThreeNoPhoneActivity", ThreeNoPhoneActivity.class);
        routes.put("/gsc_three_no_account_library/ThreeNoSuccessActivity", ThreeNoSuccessActivity.class);
        routes.put("/gsc_three_no_account_library/AppleThreeNoBindActivity", AppleThreeNoBindActivity.class);
        routes.put("/gsc_three_no_account_library/AppleThreeNoSMSCodeActivity", AppleThreeNoSMSCodeActivity.class);
        routes.put("/gsc_three_no_account_library/AppleThreeNoSuccessActivity", AppleThreeNoSuccessActivity.class);
        routes.put("/gsc_yyx_library/YyxLoginActivity", YyxLoginActivity.class);
        routes.put("/gsc_account_unregister_library/AccountUnregisterDescFragment", AccountUnregisterDescFragment.class);
        routes.put("/gsc_account_unregister_library/AccountUnregisterAgreementFragment", AccountUnregisterAgreementFragment.class);
        routes.put("/gsc_account_unregister_library/AccountUnregisterGameRecordFragment", AccountUnregisterGameRecordFragment.class);
        routes.put("/gsc_account_unregister_library/AccountUnregisterVerifyFragment", AccountUnregisterVerifySubmitFragment.class);
        routes.put("/gsc_account_unregister_library/AccountUnregisterEndingFragment", AccountUnregisterEndingFragment.class);
        routes.put("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity", AccountUnregisterWaitingPeriodActivity.class);
        routes.put("/gsc_captcha_library/CaptchaActivity", CaptchaActivity.class);
        routes.put("/gsc_float_ball_library/CustomerServiceFragment", CustomerServiceFragment.class);
        routes.put("/gsc_float_ball_library/FloatingOpenLiveFragment", FloatingOpenLiveFragment.class);
        routes.put("/gsc_float_ball_library/FloatingInterface", FloatingService.class);
        routes.put("/gsc_share_library/ShareService", ShareService.class);
        routes.put("/share/share_image_dialog", ShareDialogFragment.class);
        routes.put("/gsc_login_record_library/LoginRecordActivity", LoginActivity.class);
        routes.put("/gsc_phone_login_library/PhoneLoginActivity", LoginActivity.class);
    }

    public static Router getInstance() {
        return instance;
    }

    /**
     * Keeps the application context for navigation without a context.
     */
    public static void init(Context context) {
        // The application context is kept rather than the given one, so an activity passed here is
        // not held beyond its life.
        instance.context = context.getApplicationContext();
    }

    /**
     * Only wraps the path; nothing is checked until navigation, so an unknown path is not reported
     * here.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Runs the "$$Router$$Autowired" injector of the object's class; a class without one has no
     * routed fields.
     */
    public void inject(Object target) {
        // Example: for an object of class a.b.Page the injector sought is
        // a.b.Page$$Router$$Autowired; a nested class's name already contains its own dollar sign.
        try {
            ((ISyringe) Class.forName(target.getClass().getName() + "$$Router$$Autowired")
                    .getDeclaredConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // A missing injector is only logged at debug level, so inject can be called on any
            // object without failing for that reason.
            Log.d(TAG, "no injector for " + target.getClass().getName());
        } catch (ReflectiveOperationException e) {
            // Other reflection failures, such as an injector whose no-argument constructor is
            // missing or not accessible, end in an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so that the lazy service creation below runs once per class even with
     * concurrent callers.
     */
    public synchronized Object navigation(Context from, Postcard postcard) {
        Class<?> target = routes.get(postcard.getPath());
        if (target == null) {
            Log.e(TAG, "no route for " + postcard.getPath());
            // A null result therefore means either an unknown path or a started activity; only
            // fragment and service paths return an object.
            return null;
        }
        if (Activity.class.isAssignableFrom(target)) {
            // A given context takes precedence; without one the application context is used, which
            // needs init to have run.
            Context starter = from == null ? context : from;
            Intent intent = new Intent(starter, target).putExtras(postcard.getExtras());
            if (!(starter instanceof Activity)) {
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK, so the application context and services get it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The activity starts asynchronously, and nothing is returned to the caller.
            starter.startActivity(intent);
            return null;
        }
        if (Fragment.class.isAssignableFrom(target)) {
            try {
                // Every call creates a fresh fragment, never cached, through the no-argument
                // constructor that fragments need to be restored.
                Fragment fragment = (Fragment) target.getDeclaredConstructor().newInstance();
                // The extras become the fragment's arguments, for it to read when it is created.
                fragment.setArguments(postcard.getExtras());
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Example: the first call for "/gsc_base/SecurityService" creates a SecurityService and
        // stores it, and every later call returns that same object.
        Object service = services.get(target);
        if (service == null) {
            try {
                service = target.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Stored only after construction succeeds, so a failed construction is tried again on
            // the next call.
            services.put(target, service);
        }
        return service;
    }
}
