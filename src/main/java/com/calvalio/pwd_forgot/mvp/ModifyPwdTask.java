package com.calvalio.pwd_forgot.mvp;

import android.app.Activity;

import com.calvalio.base.service.ISecurityService;

public class ModifyPwdTask implements Runnable {
    public final ISecurityService service;
    public final Activity activity;
    public final String ticket;
    public final String ticketType;
    public final String ticketCer;
    public final String emailCode;
    public final ForgotPwdPresenter presenter;
    public final String token;

    public ModifyPwdTask(ForgotPwdPresenter presenter, ISecurityService service, String token, Activity activity, String ticket, String ticketType, String ticketCer, String emailCode) {
        this.presenter = presenter;
        this.service = service;
        this.token = token;
        this.activity = activity;
        this.ticket = ticket;
        this.ticketType = ticketType;
        this.ticketCer = ticketCer;
        this.emailCode = emailCode;
    }

    // Implemented in native code.
    @Override
    public native void run();
}
