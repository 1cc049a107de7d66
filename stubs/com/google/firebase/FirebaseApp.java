// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common). One default app per
// running Application; it holds that app's Auth, Database and Storage stand-ins, so each process
// (and each Robolectric test's Application) starts signed out with an empty database.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static FirebaseApp app;
    private final Context context;
    private final FirebaseOptions options;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context context, FirebaseOptions options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        Context appContext = context.getApplicationContext();
        if (app != null && app.context == appContext) {
            throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
        }
        app = new FirebaseApp(appContext, options);
        return app;
    }

    public static synchronized FirebaseApp getInstance() {
        Context current;
        try {
            current = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No running Application", e);
        }
        if (app == null || app.context != current) {
            // Made on demand with null options; Firebase's getInstance throws when no default app
            // was initialized.
            app = new FirebaseApp(current, null);
        }
        return app;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** The app's component of the given type (FirebaseAuth, FirebaseDatabase, FirebaseStorage), made on first use. */
    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor(FirebaseApp.class);
                constructor.setAccessible(true);
                component = constructor.newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
