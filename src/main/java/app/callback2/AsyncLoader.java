/*
 * Subscription interface whose callback receives a StringResources result of type T.
 */
package app.callback2;

import androidx.annotation.NonNull;

public interface AsyncLoader<T> {

    interface Callback<T> {

        void onResult(StringResources<T> data);
    }

    void subscribe(@NonNull Callback<T> callback);
}
