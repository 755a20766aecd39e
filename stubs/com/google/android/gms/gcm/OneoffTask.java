// Stand-in for com.google.android.gms.gcm.OneoffTask (play-services-gcm), which the registry does
// not serve: a task that runs once. The code only names it as the type of a task it never builds.
package com.google.android.gms.gcm;

public class OneoffTask {
}
