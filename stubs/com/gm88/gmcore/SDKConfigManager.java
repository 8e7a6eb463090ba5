// Part of the GM SDK core replacement (outside code, not served by any registry): reads the settings
// file assets/sdk_config.properties once.
package com.gm88.gmcore;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SDKConfigManager {
    private static final String CONFIG_FILE = "sdk_config.properties";
    private static final String VERSION_NAME = "gmcore-replacement-1.0";
    private static SDKConfigManager mInstance;

    private final Properties config = new Properties();

    private SDKConfigManager(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
        }
    }

    public static synchronized SDKConfigManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new SDKConfigManager(context);
        return mInstance;
    }

    public String getMiliSdkVersionName() {
        return VERSION_NAME;
    }

    public List<String> readMiliModels() {
        List<String> models = new ArrayList<>();
        for (String name : config.getProperty("mili_models", "").split(",")) {
            if (!TextUtils.isEmpty(name.trim())) {
                models.add(name.trim());
            }
        }
        return models;
    }

    public String getAppId() {
        return config.getProperty("app_id");
    }

    public String getAppKey() {
        return config.getProperty("app_key");
    }

    public String getChannelId() {
        return config.getProperty("channel_id");
    }

    public String getApiUrl() {
        return config.getProperty("api_url");
    }
}
