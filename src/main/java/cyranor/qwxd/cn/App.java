/*
 * Runs SettingUtil.init once as the process starts, before any screen uses the settings.
 */
package cyranor.qwxd.cn;

import android.app.Application;

import cyranor.qwxd.cn.Utils.SettingUtil;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SettingUtil.init(this);
    }
}
