/*
 * Single hook passing a role's JHRoleInfo with an event name and a Context.
 */
package com.raldanor.juhe.face;

import android.content.Context;

import com.raldanor.juhe.bean.JHRoleInfo;

public interface IGetInfo {
    void setUserGameRole( Context context, String Event, JHRoleInfo roleInfo );
}
