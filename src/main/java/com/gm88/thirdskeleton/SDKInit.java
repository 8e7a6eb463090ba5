/*
 * Runs SDK start-up for SDKCentral. init checks that an Activity is stored, then calls each
 * configured model's static init(Context) through reflection, and finally initialises the Jolo SDK
 * on the UI thread and reports code 100.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Context;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.SDKLog;
import com.jolo.sdk.JoloSDK;

import java.lang.reflect.Method;
import java.util.List;

public class SDKInit {
	private static final String TAG = SDKInit.class.toString();

	protected static void initGM(Context application) {

	}

	protected static void initApplication(Context application) {


	}

	protected static void init() {

		final Activity context = SDKCentral.getActivity();
		// A missing Activity is reported to the game as code 101 instead of throwing.
		if (context == null) {
			SDKLog.e(TAG, "init failed, context is null !!!");
			SDKCentral.makeCallBack(101,
					"init failed, context is null !!!");
			return;
		}

		initMiliModels(context);



		// Jolo setup and the success callback are posted together, so code 100 is sent only after
		// initJoloSDK returns on the UI thread.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				JoloSDK.initJoloSDK(context, "YOUR_JOLO_GAME_CODE");
				SDKCentral.makeCallBack(100,
						"INIT_SUCCESS");

			}
		});

	}

	// calls the static init(Context) of every configured model class
	private static void initMiliModels(Context context) {
		List<String> models = SDKConfigManager.getInstance(context)
				.readMiliModels();
		// A null list means no models are configured.
		if (models == null) {
			return;
		}
		for (String modelName : models) {
			try {
				Class<?> clazz = Class.forName(modelName);
				Method method = clazz.getDeclaredMethod("init", Context.class);
				// Passing clazz as the receiver works because the target is static and its
				// receiver is ignored; a failing model is logged and the loop moves on to the next
				// one.
				method.invoke(clazz, context);
			} catch (Exception e) {
				SDKLog.e(TAG, "init modle error， model name:" + modelName, e);
			}
		}

	}

}
