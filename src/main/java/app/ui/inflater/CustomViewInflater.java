/*
 * LayoutInflater factory that tries to create each inflated tag as a class in its own package,
 * using that class's (Context, AttributeSet) constructor. This happens only when
 * IFSActivityController.isCallSupported() returns true. In every other case, including any
 * reflection failure, it returns null.
 */
package app.ui.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.banking.bankinglibrary.controller.IFSActivityController;

import java.lang.reflect.Constructor;

public class CustomViewInflater implements LayoutInflater.Factory {

    /**
     * The tag name is simply appended to this package name and a dot. A tag Foo loads
     * app.ui.inflater.Foo, while a qualified tag such as android.widget.TextView becomes
     * app.ui.inflater.android.widget.TextView, which fails to load and yields null.
     */
    public static final String packagePrefix = CustomViewInflater.class.getPackage().getName() + ".";
    public final ClassLoader classLoader = getClass().getClassLoader();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View customView = null;

        if (IFSActivityController.isCallSupported()) {
            try {
                Class<?> clazz = classLoader.loadClass(packagePrefix + name);
                if (clazz != null) {
                    // getConstructor finds only public constructors. A view class without a public
                    // (Context, AttributeSet) constructor throws NoSuchMethodException, which the
                    // catch below absorbs.
                    Constructor<?> constructor = clazz.getConstructor(Context.class, AttributeSet.class);
                    if (constructor != null) {
                        customView = (View) constructor.newInstance(context, attrs);
                    }
                }
            } catch (Exception e) {
                // no need to handle, returning null lets the default inflation run
            }
        }

        return customView;
    }

}
