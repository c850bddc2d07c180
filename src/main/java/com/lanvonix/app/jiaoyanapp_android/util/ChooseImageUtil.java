package com.lanvonix.app.jiaoyanapp_android.util;

import android.content.Intent;

/**
 * Intents that let the user pick an openable image for the page's file chooser.
 */
public class ChooseImageUtil {
    public static Intent createDefaultOpenableIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }

    public static Intent createDefaultOpenableIntentForAndroid5() {
        return Intent.createChooser(createDefaultOpenableIntent(), "选择图片");
    }
}
