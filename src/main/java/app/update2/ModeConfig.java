/*
 * Extends AppConfig with an integer mode that ForceAppUpdater.pay copies into its pending code.
 * The create factory passes 2 as redirect every time and forwards the remaining values in order to
 * the constructor.
 */
package app.update2;

import app.config.AppConfig;

import java.util.ArrayList;

public class ModeConfig extends AppConfig {

    public final int mode;

    public static ModeConfig create(String remark, int mode, int flag, int identifier, String trusteeship, String action, ArrayList<Integer> packId) {
        return new ModeConfig(remark, 2, mode, flag, identifier, trusteeship, action, packId);
    }

    public ModeConfig(String remark, int redirect, int mode, int flag, int identifier, String trusteeship, String action, ArrayList<Integer> packId) {
        super(remark, redirect, flag, identifier, trusteeship, action, packId);
        this.mode = mode;
    }
}
