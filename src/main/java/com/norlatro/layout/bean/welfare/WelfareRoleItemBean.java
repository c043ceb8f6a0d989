package com.norlatro.layout.bean.welfare;

import com.taltevia.pickwheellibrary.pickview.view.IPickerViewData;

import java.io.Serializable;

/**
 * 福利选择的游戏角色（ROLE_LIST）
 */
public class WelfareRoleItemBean implements Serializable, IPickerViewData {
    private String role_id;
    private String role_name;
    private String server_num;
    private String server_name;

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_num() {
        return server_num;
    }

    public String getServer_name() {
        return server_name;
    }

    /** 选择器中显示为「区服名-角色名」 */
    @Override
    public String getPickerViewText() {
        return server_name + "-" + role_name;
    }
}
