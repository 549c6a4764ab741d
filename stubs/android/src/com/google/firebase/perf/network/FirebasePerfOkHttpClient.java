// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.network.FirebasePerfOkHttpClient):
// no metrics are recorded; the call is handed on to okhttp.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
