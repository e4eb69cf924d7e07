/*
 * Keeps one process-wide stack of BaseActivity instances, reached through getInstance, which
 * returns the instance held by ActivityStackHolder. getActivities returns a copy, so iterating it
 * is not affected by later push or remove calls. pop returns null on an empty stack instead of
 * throwing.
 */
package com.meltavex.photo.android.utils;

import com.meltavex.photo.android.base.activity.BaseActivity;

import java.util.Stack;

public class ActivityStack {
    /**
     * Raw Stack; push is the only adder and skips null, so pop's cast to BaseActivity holds.
     */
    private final Stack activities = new Stack();

    public static ActivityStack getInstance() {
        return ActivityStackHolder.instance;
    }

    /**
     * Package-private; the shared instance comes from ActivityStackHolder.
     */
    ActivityStack() {
    }

    public void push(BaseActivity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    public Stack getActivities() {
        Stack stack = new Stack();
        if (activities != null) {
            stack.addAll(activities);
        }
        return stack;
    }

    public void remove(BaseActivity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * Removes and returns the most recently pushed activity, or null when the stack is empty.
     */
    public BaseActivity pop() {
        BaseActivity activity = null;
        if (activities != null && activities.size() > 0) {
            activity = (BaseActivity) activities.pop();
        }
        return activity;
    }

    public void clear() {
        if (activities != null) {
            activities.clear();
        }
    }

    public int size() {
        return activities.size();
    }
}
