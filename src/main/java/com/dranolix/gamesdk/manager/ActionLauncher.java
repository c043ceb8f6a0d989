/*
 * Singleton that starts four kinds of background tasks (init, login, pay and upload) and keeps the
 * latest task of each kind in its own field. Each start method calls cancelTask on the task it
 * already holds of that kind, if any. It then builds a new task from the given Context and passes
 * it the callback and arguments. Starting one kind never cancels a task of another kind.
 */
package com.dranolix.gamesdk.manager;

import android.content.Context;

import com.dranolix.gamesdk.task.ActiveInfoReporter;
import com.dranolix.gamesdk.task.KeyFetcher;
import com.dranolix.gamesdk.task.PatchUpdateController;
import com.dranolix.gamesdk.task.UpgradeChecker;
import com.dranolix.gamesdk.callback.OUniActionCallBack;

public class ActionLauncher {

	/**
	 * Creates the instance on the first call; later calls return that same object, so all callers
	 * share the four task fields.
	 */
	public static ActionLauncher getInstance(){
		if(instance==null){
			instance=new ActionLauncher();
		}
		return instance;
	}

	public void startInit(Context context, OUniActionCallBack callBack){
		// The previous task of this kind gets cancelTask first, so a repeated start replaces it
		// rather than letting two run side by side.
		if(initTask!=null){
			initTask.cancelTask();
		}
		initTask = new KeyFetcher(context);
		initTask.fetchKeys(callBack);
	}
	public void startLogin(Context context, OUniActionCallBack callBack,String name,String pwd){
		if(loginTask!=null){
			loginTask.cancelTask();
		}

		loginTask = new UpgradeChecker(context);
		loginTask.checkUpdate(callBack,name,pwd);
	}
	public void startPay(Context context, OUniActionCallBack callBack, String orderId, String orderRawInfo, String signedData, String algorithm, String extendInfo){
		if(payTask!=null){
			payTask.cancelTask();
		}

		payTask = new PatchUpdateController(context);
		payTask.start(callBack,orderId,orderRawInfo,signedData,algorithm,extendInfo);
	}
	/**
	 * Upload takes no callback, so callers of this method get no result back from
	 * reportActiveInfo.
	 */
	public void startUpload(Context context){
		if(uploadTask!=null){
			uploadTask.cancelTask();
		}

		uploadTask = new ActiveInfoReporter(context);
		uploadTask.reportActiveInfo();
	}

	private static ActionLauncher instance;
	private ActionLauncher(){



	}

	private KeyFetcher initTask;
	private UpgradeChecker loginTask;
	private PatchUpdateController payTask;
	private ActiveInfoReporter uploadTask;

}
