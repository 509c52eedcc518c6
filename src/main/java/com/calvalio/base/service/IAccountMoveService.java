/*
 * Contract for removing guest accounts; AccountMoveService implements it over AccountDb.
 */
package com.calvalio.base.service;

import android.content.Context;

public interface IAccountMoveService {

    /**
     * Forgets the guest accounts kept on this device once one has become a real account.
     */
    void clearTourist(Context context);
}
