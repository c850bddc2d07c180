/*
 * Callbacks for player events: back click, progress update, showing SuiTangLian.
 */
package com.lanvonix.app.jiaoyanapp_android.business.video.other;

public interface PlayerViewListener {
    void onPlayerBackViewClick();
    void onPlayerUpdateProgress();
    void onPlayerShowSuiTangLian();
}
