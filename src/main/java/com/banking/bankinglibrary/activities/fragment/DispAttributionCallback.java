package com.banking.bankinglibrary.activities.fragment;

/**
 * Interface to be implemented by a class that wants to listen to changes to attribution data.
 */
public interface DispAttributionCallback
{
    /**
     * Notifies the class implementing this method that the payload in the {@link DispAttributionFragment}
     * has changed.
     *
     * @param fragment The {@link DispAttributionFragment} whose payload changed.
     */
    void onAttributionChanged(DispAttributionFragment fragment);
}
