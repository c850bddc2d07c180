/*
 * Loads one configuration profile from a JSON asset and answers string lookups from it. The file
 * holds a "data" array of profiles and a "currentIndex" that chooses one. parseFile copies that
 * profile's key/value pairs into the map, and stringValueForKey reads them back. It returns null
 * for unknown keys or before any successful parse. A profile is kept only if its own "index" field
 * equals currentIndex.
 */
package com.lanvonix.lib.yx_basic_library.util;

import android.content.Context;

import com.lanvonix.lib.yx_basic_library.YXConstants;
import com.lanvonix.lib.yx_basic_library.util.logger.YXLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YXAppModeUtil {
    private HashMap<String, String> mHashMap = new HashMap<>();

    public void parseFile(Context context, String name) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(name);
            parseFile(inputStream);
        } catch (IOException e) {
            YXLogger.e(YXConstants.kTagConfig, e.getLocalizedMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    YXLogger.e(YXConstants.kTagConfig, e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Throws only if reading the stream fails; no content or unparsable JSON returns early and
     * keeps whatever an earlier parse stored.
     */
    public void parseFile(InputStream inputStream) throws IOException {
        String fileContent = YXFileUtil.readStringContent(inputStream);

        if (fileContent == null) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(fileContent);
        } catch (JSONException e) {
            YXLogger.e(null, e.getLocalizedMessage());
        }

        if (jsonObject == null) {
            return;
        }

        try {
            // From here on the old values are gone, so a missing key or a currentIndex outside the
            // array leaves the map empty.
            mHashMap.clear();
            int currentIndex = Integer.valueOf(jsonObject.getString("currentIndex"));
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONObject item = (JSONObject) jsonArray.get(currentIndex);
            Iterator<String> iterator = item.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = item.getString(key);
                mHashMap.put(key, value);
            }

            // E.g. currentIndex "1" with data[1] holding "index": "1" keeps data[1]; "index": "0"
            // clears the map and logs the mismatch. A missing or non-numeric index throws here
            // instead and leaves the copied pairs in place.
            int index = Integer.valueOf(mHashMap.get("index"));
            if (index == currentIndex) {
                return;
            }

            mHashMap.clear();
            throw new Exception("配置文件index不匹配");
        } catch (JSONException e) {
            YXLogger.e(YXConstants.kTagConfig, e.getLocalizedMessage());
        } catch (Exception e) {
            YXLogger.e(YXConstants.kTagConfig, e.getLocalizedMessage());
        }
    }

    public String stringValueForKey(String key) {
        return mHashMap.get(key);
    }
}
