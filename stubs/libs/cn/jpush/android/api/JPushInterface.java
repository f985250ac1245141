// Stand-in for the JPush SDK (cn.jpush.android.api): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** No push service here: records the last alias and tags and answers the callback with 0. */
public class JPushInterface {
    public static String lastAlias;
    public static Set<String> lastTags;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        lastAlias = alias;
        lastTags = tags == null ? null : new HashSet<>(tags);
        if (callback != null) callback.gotResult(0, alias, tags);
    }
}
