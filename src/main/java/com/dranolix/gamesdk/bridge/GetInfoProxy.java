/*
 * Maps game role data from OUniRoleInfo into a JHRoleInfo and passes it to an IGetInfo component.
 * It also forwards event reports when that component implements IGetInfoPlatform. init takes the
 * component from ComponentFactory and stores it in the shared singleton; until then both public
 * methods return without doing anything. Role mapping copies most fields directly, normalizes VIP
 * level and gender, and passes otherJsonData only when it parses as JSON.
 */
package com.dranolix.gamesdk.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dranolix.gamesdk.manager.ComponentFactory;
import com.dranolix.gamesdk.model.params.OUniRoleInfo;
import com.raldanor.juhe.bean.JHRoleInfo;
import com.raldanor.juhe.face.IGetInfo;
import com.raldanor.juhe.face.IGetInfoPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInfoProxy {
    private IGetInfo getInfo;

    private static GetInfoProxy instance;

    public static GetInfoProxy getInstance() {
        if (instance == null) {
            instance = new GetInfoProxy();
        }
        return instance;
    }

    /**
     * Both branches store the same object in the IGetInfo field. submitEventInfo decides what to
     * do by checking the runtime type again. A non-null object that implements neither interface
     * makes the cast throw.
     */
    public void init() {
        Object o = ComponentFactory.getInstance().createComponent(4);
        if (o instanceof IGetInfoPlatform) {
            getInfo = (IGetInfoPlatform) o;
        } else {
            getInfo = (IGetInfo) o;
        }
    }

    public void setUserGameRole(Context context, String gameServer, OUniRoleInfo gameRole) {
        if (getInfo == null) {
            return;
        }
        JHRoleInfo info = new JHRoleInfo();

        info.setSubmitType(gameRole.getSubmitType());
        info.setRoleId(gameRole.getRoleId());
        info.setRoleName(gameRole.getRoleName());
        info.setRoleLevel(gameRole.getRoleLevel());
        info.setServiceId(gameRole.getServiceId());
        info.setServiceName(gameRole.getServiceName());
        info.setRoleCreateTime(gameRole.getRoleCreateTime());
        // A null or empty VIP level becomes "1". An exception while reading it also falls back to
        // "1".
        try {
            if (!TextUtils.isEmpty(gameRole.getVipLevel())) {
                info.setVip(gameRole.getVipLevel());
            } else {
                info.setVip("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            info.setVip("1");
        }
        try {
            // Gender is 1 only for an exact match with the literal shown. Anything else gives 0,
            // including null, empty, a different spelling or added spaces.
            if (!TextUtils.isEmpty(gameRole.getRoleGender()) && "男".equals(gameRole.getRoleGender())) {
                info.setGender(1);
            } else {
                info.setGender(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            info.setGender(0);
        }
        info.setBalance(gameRole.getBalance());
        info.setPower(gameRole.getRolePower());
        info.setProfession(gameRole.getProfession());
        info.setProfessionId(gameRole.getProfessionId());
        info.setPartyId(gameRole.getPartyId());
        info.setPartyName(gameRole.getPartyName());
        info.setPartyRoleName(gameRole.getPartyRoleName());
        info.setPartyRoleId(gameRole.getPartyRoleId());
        info.setOnLineState(gameRole.getOnLineState());
        info.setOffLineTime(gameRole.getOffLineTime());
        info.setCountry(gameRole.getCountry());
        info.setTowerLevel(gameRole.getTowerLevel());
        info.setRoleCoord(gameRole.getRoleCoord());
        info.setRoleIP(gameRole.getRoleIP());
        // The string is parsed only as a check. On success the original string, not the parsed
        // object, is forwarded. On a parse error the field stays unset and an error is logged.
        if (!TextUtils.isEmpty(gameRole.getOtherJsonData())) {
            JSONObject json = null;
            try {
                json = new JSONObject(gameRole.getOtherJsonData());
            } catch (JSONException e) {
            }
            if (json != null) {
                info.setOtherJsonData(gameRole.getOtherJsonData());
            } else {
                Log.e("OUniApi", "角色采集接口 外部传入 otherJsonData 非标准 Json格式，为无效字段，不进行传入，请自行检查数据");
            }
        }

        getInfo.setUserGameRole(context, gameServer, info);
    }

    /**
     * Event reports reach only components that implement IGetInfoPlatform; for a plain IGetInfo
     * the call does nothing.
     */
    public void submitEventInfo(Context context, String eventType, String eventInfo) {
        if (getInfo == null) {
            return;
        }
        if (getInfo instanceof IGetInfoPlatform) {
            ((IGetInfoPlatform) getInfo).submitEventInfo(context, eventType, eventInfo);
        }
    }
}
