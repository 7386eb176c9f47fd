// Stand-in for the host's event binder type, implemented by the generated $$EventBinder classes.
package com.yy.android.sniper.api.event;

public interface EventBinder<T> {
    void bindEvent(T target);

    void unBindEvent();
}
