/*
 * Maps a requested class to a shared handler instance by exact class comparison, so a subclass of
 * a listed handler does not match. Any class not listed falls through to the ErrorStatusFactory
 * instance.
 */
package app.lookup;

import app.errors.MeltaTecErrorHandler;
import app.errors.PopIOErrorHandler;
import app.errors.ZelleErrorHandler;

import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;

public class ServiceLocator {

    public static <T> T lookup(Class<T> objClass) {
        if (objClass.equals(BaseErrorHandler.class)) {
            return (T) BaseErrorHandler.getInstance();
        }
        if (objClass.equals(ErrorHandler.class)) {
            return (T) ErrorHandler.getHandlerInstance();
        }
        if (objClass.equals(ZelleErrorHandler.class)) {
            return (T) ZelleErrorHandler.getInstance();
        }
        if (objClass.equals(MeltaTecErrorHandler.class)) {
            return (T) MeltaTecErrorHandler.getInstance();
        }
        if (objClass.equals(PopIOErrorHandler.class)) {
            return (T) PopIOErrorHandler.getInstance();
        }
        // The casts to T are unchecked, so any class not listed still gets this factory instance,
        // and a type mismatch shows up as a ClassCastException where the caller uses the result.
        return (T) ErrorStatusFactory.getInstance();
    }
}
