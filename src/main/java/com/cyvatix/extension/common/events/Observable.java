/*
 * Declares an event channel whose observers attach either to a lifecycle owner or forever, in
 * normal or sticky form, and receive values sent by post, either immediately or after a delay in
 * milliseconds.
 */
package com.cyvatix.extension.common.events;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public interface Observable<T> {

    void observe(@NonNull LifecycleOwner owner , @NonNull Observer<T> observer);

    void observeForever(@NonNull Observer<T> observer);

    void observeSticky(@NonNull LifecycleOwner owner , @NonNull Observer<T> observer);

    void observeStickyForever(@NonNull Observer<T> observer);

    void removeObserver(@NonNull Observer<T> observer);

    void post(T value);

    void postDelay(T value,int milliSeconds);
}
