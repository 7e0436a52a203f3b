// Stand-in for core.app.base.BaseApplication: the Application the app's MainApplication extends.
package core.app.base;

import android.app.Application;

public class BaseApplication extends Application {
}
