/*
 * Forwards role reports and event submissions from the IGetInfoPlatform interface to DKPSDK.
 * DKPSDK converts roles into a RoleInfo and passes events unchanged to MixSDK.
 */
package com.dranolix.bridgedeepmix;

import android.content.Context;

import com.raldanor.juhe.bean.JHRoleInfo;
import com.raldanor.juhe.face.IGetInfoPlatform;

public class DKPGetInfo implements IGetInfoPlatform {
    @Override
    public void setUserGameRole(Context context, String type, JHRoleInfo jhRoleInfo) {
        DKPSDK.getInstance().setUserGameRole(context, type, jhRoleInfo);
    }

    @Override
    public void submitEventInfo(Context context, String eventId, String eventValue) {
        DKPSDK.getInstance().submitEventInfo(context, eventId, eventValue);
    }
}
