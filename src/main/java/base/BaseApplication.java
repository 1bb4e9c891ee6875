package base;

import android.app.Application;

/**
 * The Application class App builds on.
 */
public class BaseApplication extends Application {
}
