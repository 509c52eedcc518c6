/*
 * Fills a ShareDialogActivity's fields from the extras of its launching intent and looks up the
 * share service through the router by path; an extra that is missing leaves its field null.
 */
package com.dorrelix.ui;

import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.dorrelix.service.ShareService;

/**
 * Injector for ShareDialogActivity: the message, the image ("image_path") and the share service.
 */
public class ShareDialogActivity$$Router$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        ShareDialogActivity substitute = (ShareDialogActivity) target;
        substitute.message = substitute.getIntent().getStringExtra("message");
        substitute.imagePath = substitute.getIntent().getStringExtra("image_path");
        // The result is cast to the concrete ShareService, so a router entry at this path of any
        // other type throws ClassCastException here.
        substitute.shareService = (ShareService) Router.getInstance().build("/gsc_share_library/ShareService").navigation();
    }
}
