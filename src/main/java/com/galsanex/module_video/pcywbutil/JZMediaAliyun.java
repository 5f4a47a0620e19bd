package com.galsanex.module_video.pcywbutil;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/** The players' media engine; the platform MediaPlayer (through JiaoZi's JZMediaSystem) decodes and plays. */
public class JZMediaAliyun extends JZMediaSystem {
    public JZMediaAliyun(Jzvd jzvd) {
        super(jzvd);
    }
}
