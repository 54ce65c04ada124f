/*
 * Stands in for the device's /system/framework jars as seen from the system class loader: 013's
 * Fusion wrapper loads the Fusion API with new DexClassLoader("/system/framework/...jar", ...,
 * ClassLoader.getSystemClassLoader()). Installed with -Djava.system.class.loader=stubs.fusion.SystemFrameworkLoader,
 * this loader hands the Fusion API's class names (com.symbol.fusionapi.*, com.symbol.fusionservice.*)
 * to the thread's context class loader (Robolectric's), so the stand-in classes get the same
 * android.content.Context as the caller; every other name goes to the usual parent.
 */
package stubs.fusion;

public class SystemFrameworkLoader extends ClassLoader {

    public SystemFrameworkLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        ClassLoader app = Thread.currentThread().getContextClassLoader();
        if ((name.startsWith("com.symbol.fusionapi.") || name.startsWith("com.symbol.fusionservice.")) && app != null && app != this) {
            return app.loadClass(name);
        }
        return super.loadClass(name, resolve);
    }
}
