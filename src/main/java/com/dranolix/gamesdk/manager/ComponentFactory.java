/*
 * Reads three JSON files from the app's assets and turns them into SDK data. ouni_module.info
 * becomes a map from type number to class name, ouni_permission.info becomes a permission array,
 * and ouni_config.info becomes an SDKConfigData. init must run before createComponent, because
 * createComponent only knows types already in the map and builds the named class by reflection.
 * Each loader uses the activity from OUniSDKManager.getMalinActivity in place of the passed
 * Context when it exists. On failure a loader logs the error, shows a toast when that activity
 * exists, and returns without throwing.
 */
package com.dranolix.gamesdk.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.dranolix.gamesdk.model.PermissionInfo;
import com.dranolix.gamesdk.model.PlugnConfig;
import com.dranolix.gamesdk.model.SDKConfigData;
import com.dranolix.gamesdk.utils.JSONHelper;
import com.dranolix.gamesdk.utils.OUniToastUtil;
import com.raldanor.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 组件的工厂类
 */
public class ComponentFactory {

    /**
     * Keyed by PlugnConfig.getType; a later entry with the same type overwrites the class name of
     * an earlier one.
     */
    private Map<Integer,String> modules=new HashMap<Integer,String>();
    /**
     * Stays null until getPermissions loads it; a null or zero-length value makes the next
     * getPermissions call read the file again.
     */
    private String[] permissions;
    private static ComponentFactory instance;

    private ComponentFactory(){

    }
    public static ComponentFactory getInstance(){
        if(instance==null){
            instance=new ComponentFactory();
        }
        return instance;
    }
    //初始化组件信息
    public void init(Context context){
        //从assets加载被提供的组件
        if(modules==null||modules.size()==0){
            // Only reached while the map is empty, so once entries are loaded, repeated init calls
            // skip the file; an empty or failed load is retried on the next call.
            loadModules(context);
        }
    }

    /**
     * Loads on first use and can return null when the file cannot be read or parsed, because the
     * catch blocks leave the field unset.
     */
    public String[] getPermissions(Context context) {
        if(permissions==null||permissions.length==0){
            loadPermissions(context);
        }
        return permissions;
    }

    //通过assets文件夹下的 ouni_module.info 文件，先加载组件信息
    private void loadModules(Context context){
        Context currentContext=context;
        // The activity, when present, is used instead of the given Context to reach the assets.
        if(OUniSDKManager.getInstance().getMalinActivity()!=null){
            currentContext=OUniSDKManager.getInstance().getMalinActivity();
        }
        try {
            AssetManager assetManager = currentContext.getAssets();
            InputStream open = assetManager.open("ouni_module.info");
            // The whole file goes into one buffer sized by available() and is then decoded as
            // UTF-8 text.
            int size = open.available();
            byte[] buff = new byte[size];
            open.read(buff);
            open.close();
            String content = new String(buff, "UTF-8");
            // Expects a JSON array of PlugnConfig objects, each giving a type number and a class
            // name that createComponent later passes to Class.forName.
            ArrayList<PlugnConfig> infos = (ArrayList<PlugnConfig>) JSONHelper.parseCollection(content, ArrayList.class, PlugnConfig.class);
            if (!infos.isEmpty()) {
                PlugnConfig info = null;
                for (int i = 0; i < infos.size(); i++) {
                    info = infos.get(i);
                    modules.put(info.getType(),info.getPlugnName());
                }
            }
        } catch (JSONException e) {
            // The toast needs the activity, so without one the error is only logged.
            if(OUniSDKManager.getInstance().getMalinActivity()!=null){
                OUniToastUtil.showToast("assets/ouni_module.info 文件内容格式不正确，请检查后重试",OUniSDKManager.getInstance().getMalinActivity());
            }
            Logger.e("ComponentFactory.loadComponentInfo: ouni_module.info 文件内容格式不正确:   " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if(OUniSDKManager.getInstance().getMalinActivity()!=null){
                OUniToastUtil.showToast("找不到 assets/ouni_module.info,请检查后重试",OUniSDKManager.getInstance().getMalinActivity());
            }
            Logger.e("ComponentFactory.loadComponentInfo: 找不到指定的文件ouni_module.info:   " + e.getMessage());
            e.printStackTrace();
        }  catch (Exception e) {
            Logger.e("ComponentFactory.loadComponentInfo: " + e.getMessage());
            e.printStackTrace();
        }
    }
    //通过assets文件夹下的 ouni_permission.info 文件，加载所需的权限
    private void loadPermissions(Context context){
        Context currentContext=context;
        if(OUniSDKManager.getInstance().getMalinActivity()!=null){
            currentContext=OUniSDKManager.getInstance().getMalinActivity();
        }
        //加载项目所用的权限
        try {
            AssetManager assetManager = currentContext.getAssets();
            InputStream open=assetManager .open("ouni_permission.info");
            int size=open.available();
            byte[] buff=new byte[size];
            open.read(buff);
            open.close();
            String content=new String(buff,"UTF-8");
            ArrayList<PermissionInfo> infos=(ArrayList<PermissionInfo>) JSONHelper.parseCollection(content, ArrayList.class,PermissionInfo.class);
            // The array is sized to the parsed list, so an empty JSON array gives a zero-length
            // array, and the next getPermissions call reloads the file.
            permissions=new String[infos.size()];
            for(int i=0;i<infos.size();i++){
                PermissionInfo permissionInfo = infos.get(i);
                permissions[i]=permissionInfo.getPermission();
            }
        } catch (JSONException e) {
            if(OUniSDKManager.getInstance().getMalinActivity()!=null){
                OUniToastUtil.showToast("assets/ouni_permission.info 文件内容格式不正确，请检查后重试",OUniSDKManager.getInstance().getMalinActivity());
            }
            Logger.e("ComponentFactory.loadPermissionInfo: ouni_permission.info 文件内容格式不正确:   " + e.getMessage());
            e.printStackTrace();
        }catch (IOException e) {
            if(OUniSDKManager.getInstance().getMalinActivity()!=null){
                OUniToastUtil.showToast("找不到 assets/ouni_permission.info,请检查后重试",OUniSDKManager.getInstance().getMalinActivity());
            }
            Logger.e("ComponentFactory.loadPermissionInfo: 找不到指定的文件xzgame_permission.info:   " + e.getMessage());
            e.printStackTrace();
        }catch (Exception e) {
            Logger.e("ComponentFactory.loadPermissionInfo: " + e.getMessage());
            e.printStackTrace();
        }

    }
    //创建某一个组件
    public Object createComponent(int type){
        Object obj=null;
        // Unknown types give null without any reflection; this includes every type when init has
        // not yet loaded the map.
        if(!hasComponent(type)){
            return obj;
        }
        String component=getComponentName(type);
        Class<?> clazz=null;
        try{
            // A class name from the module file that cannot be found is logged and gives null.
            clazz=Class.forName(component);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.e("ComponentFactory.initComponent: 找不到指定的["+component+"]"+e.getMessage());
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. Example: if type 3 maps to a class
            // whose only constructor is private, the IllegalAccessException is logged and null is
            // returned, so callers must check the result.
            obj=clazz.newInstance();
        } catch (InstantiationException e) {
            Logger.e("ComponentFactory.initComponent: " + e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Logger.e("ComponentFactory.initComponent: " + e.getMessage());
            e.printStackTrace();
        }

        return obj;
    }
    private boolean hasComponent(int type) {
        return modules.containsKey(type);
    }
    private String getComponentName(int type) {
        return modules.get(type);
    }

    //加载配置信息
    public SDKConfigData loadConfigData(Context context) {
        Context currentContext=context;
        if(OUniSDKManager.getInstance().getMalinActivity()!=null){
            currentContext=OUniSDKManager.getInstance().getMalinActivity();
        }
        Map<String,String> map=new HashMap<>();
        // Created before any reading, so an object is returned even when every step below fails,
        // only without configs set.
        SDKConfigData configData=new SDKConfigData();
        try {
            AssetManager assetManager = currentContext.getAssets();
            InputStream open = assetManager.open("ouni_config.info");
            int size = open.available();
            byte[] buff = new byte[size];
            open.read(buff);
            open.close();
            String content = new String(buff, "UTF-8");
            // Expects one JSON object; its name-value pairs, as parsed by JSONHelper, become the
            // config map.
            Map<String,String> map1 = JSONHelper.parseObject(content, HashMap.class);
            configData.setConfigs(map1);
        }catch (JSONException e) {
            if(OUniSDKManager.getInstance().getMalinActivity()!=null){
                OUniToastUtil.showToast("assets/ouni_config.info 文件内容格式不正确，请检查后重试",OUniSDKManager.getInstance().getMalinActivity());
            }
            Logger.e("ComponentFactory.getSDKConfigData: ouni_config.info 文件内容格式不正确:   " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if(OUniSDKManager.getInstance().getMalinActivity()!=null){
                OUniToastUtil.showToast("找不到 assets/ouni_config.info,请检查后重试",OUniSDKManager.getInstance().getMalinActivity());
            }
            Logger.e("ComponentFactory.getSDKConfigData: 找不到指定的文件ouni_config.info:   " + e.getMessage());
            e.printStackTrace();
        }catch (NullPointerException e){
            Logger.e("ComponentFactory.getSDKConfigData: 遍历 assets/ouni_config.info 时，Context 对象 null:   " + e.getMessage());
            e.printStackTrace();
        }catch (Exception e) {
            // Any other failure is reported as a content format error, with a toast when the
            // activity exists.
            if(OUniSDKManager.getInstance().getMalinActivity()!=null){
                OUniToastUtil.showToast("assets/ouni_config.info 内容格式错误",OUniSDKManager.getInstance().getMalinActivity());
            }
            Logger.e("assets/ouni_config.info 内容格式错误:   "+e.getMessage());
            e.printStackTrace();
        }
        return configData;
    }
}
