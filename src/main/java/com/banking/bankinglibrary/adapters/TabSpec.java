/*
 * Holds, in final fields, a tab's Class object, tag string, title string resource id and Bundle of
 * extras, each returned by a plain getter with no checks.
 */
package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

public final class TabSpec
{
    public final Bundle extras;
    public final Class<?> clazz;
    public final int titleRes;
    public final String tag;

    public TabSpec(Class<?> clazz, String tag, int titleRes, Bundle extras)
    {
        this.titleRes = titleRes;
        this.tag = tag;
        this.clazz = clazz;
        this.extras = extras;
    }

    public Bundle getExtras()
    {
        return extras;
    }

    public Class<?> getClazz()
    {
        return clazz;
    }

    public int getTitleRes()
    {
        return titleRes;
    }

    public String getTag()
    {
        return tag;
    }
}
