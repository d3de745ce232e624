// Stands in for Play services' OnSuccessListener (tasks API).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
