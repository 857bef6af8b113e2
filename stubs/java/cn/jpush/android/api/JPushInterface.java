/* Stand-in for the JPush SDK (not served): no push service; tags and alias are kept in memory per application for tests to read. */
package cn.jpush.android.api;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class JPushInterface {

    private static boolean debugMode;
    private static final Map<Context, Set<String>> TAGS = new WeakHashMap<Context, Set<String>>();
    private static final Map<Context, String> ALIAS = new WeakHashMap<Context, String>();
    private static WeakReference<Context> lastContext = new WeakReference<Context>(null);

    public static synchronized void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static synchronized void init(Context context) {
        key(context);
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> set = tags(context);
        set.clear();
        if (tags != null) {
            set.addAll(tags);
        }
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> tags) {
        if (tags != null) {
            tags(context).addAll(tags);
        }
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        if (tags != null) {
            tags(context).removeAll(tags);
        }
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags(context).clear();
    }

    /** No push service answers here: the tags are only kept (see getTagsForTest). */
    public static synchronized void getAllTags(Context context, int sequence) {
        key(context);
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        ALIAS.put(key(context), alias);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        ALIAS.remove(key(context));
    }

    /** Test hook: the tags set for the application of the given context. */
    public static synchronized Set<String> getTagsForTest(Context context) {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(tags(context)));
    }

    /** Test hook: the tags set for the application last seen by any call (empty if none). */
    public static synchronized Set<String> getTagsForTest() {
        Context context = lastContext.get();
        if (context == null) {
            return Collections.emptySet();
        }
        return getTagsForTest(context);
    }

    /** Test hook: the alias set for the application of the given context, or null. */
    public static synchronized String getAliasForTest(Context context) {
        return ALIAS.get(key(context));
    }

    private static Set<String> tags(Context context) {
        Context key = key(context);
        Set<String> set = TAGS.get(key);
        if (set == null) {
            set = new LinkedHashSet<String>();
            TAGS.put(key, set);
        }
        return set;
    }

    private static Context key(Context context) {
        Context app = context.getApplicationContext();
        Context key = app != null ? app : context;
        lastContext = new WeakReference<Context>(key);
        return key;
    }
}
