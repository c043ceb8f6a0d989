/*
 * Forwards the game's role events, with their event type and role info, to DKPSDK's
 * setUserGameRole unchanged.
 */
package com.dranolix.bridgecsdk;

import android.content.Context;

import com.raldanor.juhe.bean.JHRoleInfo;
import com.raldanor.juhe.face.IGetInfo;

public class DKPGetInfo implements IGetInfo {

    @Override
    public void setUserGameRole(Context context, String eventType, JHRoleInfo hwRoleInfo) {
        DKPSDK.getInstance().setUserGameRole(context, eventType, hwRoleInfo);
    }

}
