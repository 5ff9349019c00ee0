/*
 * An eagerly made singleton holding the Application; init must run before getContext, which
 * returns null until then.
 */
package carnival.MitUtils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application once it has started, for helpers that have no context of their own.
 */
public class AppServices {
    private static final AppServices instance = new AppServices();
    private Application application;

    public static AppServices getInstance() {
        return instance;
    }

    public void init(Application app) {
        // A later call replaces the stored application.
        application = app;
    }

    public Context getContext() {
        return application;
    }
}
