package com.jalvino.thailandtong.presenter.scenic;

/**
 * The scenic map's navigation.
 */
public class AMapManager {
    /**
     * Auto guide: the audio of the spot the user walks into plays by itself. Switched in the
     * scenic settings sheet.
     */
    public static boolean isAutoGuide;
}
