/*
 * Turns one PushParams request into a single JPush tag or alias call, through a lazily created
 * shared instance. handleAction first rejects a null context or params. It then takes the alias
 * branch when isAliasAction is set and otherwise the tag branch, which also needs a non-empty tag
 * set. Each branch maps the action code to one JPushInterface call and only logs codes it does not
 * know.
 */
package com.calvenor.function.jpush;

import android.content.Context;

import com.dk.frame.utils.LogUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送标签/别名管理
 */
public class JPushManager {
    private static final String TAG = "JPushManager";

    /** 增加标签 */
    public static final int ACTION_ADD = 1;
    /** 覆盖标签 */
    public static final int ACTION_SET = 2;
    /** 删除标签 */
    public static final int ACTION_DELETE = 3;

    private static JPushManager instance;

    /**
     * Synchronized so two threads calling at once cannot each build an instance. The instance has
     * no fields, so sharing it carries no state between calls.
     */
    public static synchronized JPushManager getInstance() {
        if (null == instance) {
            instance = new JPushManager();
        }
        return instance;
    }

    /**
     * Runs the tag or alias action of params.
     *
     * @param sequence passed to JPush to match its answer with this request
     */
    public void handleAction(Context context, int sequence, PushParams params) {
        if (context == null || params == null) {
            LogUtils.debug(TAG, "handleAction -> no context or params");
            return;
        }
        // Every JPush call gets the application context rather than the given one, which may be an
        // Activity.
        Context appContext = context.getApplicationContext();
        if (params.isAliasAction) {
            switch (params.action) {
                case ACTION_ADD:
                // ADD falls through to SET, so for an alias both replace it with params.alias;
                // params.tags is ignored in this branch.
                case ACTION_SET:
                    JPushInterface.setAlias(appContext, sequence, params.alias);
                    break;
                case ACTION_DELETE:
                    // Deleting the alias ignores params.alias.
                    JPushInterface.deleteAlias(appContext, sequence);
                    break;
                default:
                    LogUtils.debug(TAG, "handleAction -> unknown alias action " + params.action);
                    break;
            }
            return;
        }
        // Checked only for tag actions, so an alias request with null tags still runs.
        if (params.tags == null || params.tags.isEmpty()) {
            LogUtils.debug(TAG, "handleAction -> no tags");
            return;
        }
        switch (params.action) {
            case ACTION_ADD:
                JPushInterface.addTags(appContext, sequence, params.tags);
                break;
            case ACTION_SET:
                JPushInterface.setTags(appContext, sequence, params.tags);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteTags(appContext, sequence, params.tags);
                break;
            default:
                LogUtils.debug(TAG, "handleAction -> unknown tag action " + params.action);
                break;
        }
    }

    /**
     * 推送请求参数
     */
    public static class PushParams {
        /** ACTION_ADD, ACTION_SET or ACTION_DELETE */
        public int action;
        /**
         * Read only for tag actions.
         */
        public Set<String> tags;
        /**
         * Read only when isAliasAction is true and action is ADD or SET.
         */
        public String alias;
        /** true: the action applies to alias instead of tags */
        public boolean isAliasAction;
    }
}
