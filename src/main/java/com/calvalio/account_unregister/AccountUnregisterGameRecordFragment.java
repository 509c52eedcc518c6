/*
 * Shows the account's game roles in a list dialog and leads to the verify dialog. The roles come
 * from the "game_role" JSON array in the arguments, are parsed with Gson and given to the list
 * adapter. Next closes this dialog, builds the verify dialog through the router, hands it the same
 * arguments and shows it on the current activity.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterGameRoleModel;
import com.calvalio.account_unregister.view.AccountUnregisterGameRoleListViewAdapter;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * The game roles that go with the account ("game_role", a JSON list from the game); next goes on to
 * the verify step with the same arguments.
 */
public class AccountUnregisterGameRecordFragment extends BaseDialogFragment {

    /**
     * Stays null when the argument is missing or parses to null; the adapter then gets null.
     */
    public List<AccountUnregisterGameRoleModel> roles;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called during view creation, before the layout is inflated.
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_game_record"), container, false);
    }

    @Override
    public void initFragmentView() {
        // getArguments must be set, or this line throws.
        String gameRole = getArguments().getString("game_role");
        AccountUnregisterGameRoleModel[] parsed = gameRole == null ? null
                : new Gson().fromJson(gameRole, AccountUnregisterGameRoleModel[].class);
        // Arrays.asList gives a fixed-size list backed by the parsed array, so adding or removing
        // roles would throw.
        roles = parsed == null ? null : Arrays.asList(parsed);
        ((ListView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "lv_game_role")))
                .setAdapter(new AccountUnregisterGameRoleListViewAdapter(getDialog().getContext(), roles));
        // Closing only dismisses; the flow stops here.
        rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "close_iv")).setOnClickListener(v -> dismissAllowingStateLoss());
        rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_next")).setOnClickListener(v -> {
            // This dialog is dismissed before the next one is shown, so the two never appear at
            // once.
            dismissAllowingStateLoss();
            DialogFragment verify = (DialogFragment) Router.getInstance()
                    .build("/gsc_account_unregister_library/AccountUnregisterVerifyFragment").navigation();
            // The same bundle is passed on, so "game_role" and the other arguments reach the
            // verify step unchanged.
            verify.setArguments(getArguments());
            // With no current activity, the verify dialog is built and filled but never shown.
            if (CommonUtils.getCurrentActivity() != null) {
                verify.show(CommonUtils.getCurrentActivity().getFragmentManager(),
                        "/gsc_account_unregister_library/AccountUnregisterVerifyFragment");
            }
        });
    }

    @Override
    public void onKeyBackEvent() {
    }
}
