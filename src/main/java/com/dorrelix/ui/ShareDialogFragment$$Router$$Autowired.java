/*
 * Fills a ShareDialogFragment's fields from its arguments bundle and resolves its two services
 * through the router by path.
 */
package com.dorrelix.ui;

import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.floatball.api.IFloatingService;
import com.dorrelix.service.IShareService;

/**
 * Injector for ShareDialogFragment: the message ("notice"), the image ("path"), the share service
 * and the float ball.
 */
public class ShareDialogFragment$$Router$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        ShareDialogFragment substitute = (ShareDialogFragment) target;
        // With no arguments bundle, the message and image fields keep whatever they held, but both
        // service lookups still run.
        if (substitute.getArguments() != null) {
            substitute.message = substitute.getArguments().getString("notice");
            substitute.imagePath = substitute.getArguments().getString("path");
        }
        // Unlike the activity's injector, this one casts to the interface, so any IShareService
        // registered at this path is accepted.
        substitute.shareService = (IShareService) Router.getInstance().build("/gsc_share_library/ShareService").navigation();
        // Looked up on every inject, so each call replaces the earlier reference.
        substitute.floatingService = (IFloatingService) Router.getInstance()
                .build("/gsc_float_ball_library/FloatingInterface").navigation();
    }
}
