// Stand-in for the JPush SDK's JPushInterface: there is no push service here, so registering, the debug switch and
// the foreground/background reports do nothing, and setting alias/tags answers success at once. The constants name
// the custom-message broadcast and its extras, as a push service would send them to a receiver.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        // The callback runs on the caller's thread before this returns, while the JPush SDK
        // answers later, from its own thread.
        callback.gotResult(0, alias, tags);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
