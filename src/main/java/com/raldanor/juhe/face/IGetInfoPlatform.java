/*
 * Extends IGetInfo with an event submission carrying only an event name and a level string.
 */
package com.raldanor.juhe.face;

import android.content.Context;

public interface IGetInfoPlatform extends IGetInfo{
    void submitEventInfo( Context context, String Event, String level );
}
