// Stand-in for com.facebook.react.PackageList, which React Native's autolinking generates at build
// time from the npm packages of the app: the ReactPackages of the linked native modules. None is
// linked in this build, so the list holds React Native's own MainReactPackage alone.
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage()));
    }
}
