package com.tormeria.somatik.callback;

import android.util.Log;

import com.tormeria.somatik.bean.CommentBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A screen that waits for the server: a first load, a further page, and a posted comment.
 */
public interface OnDataCompletedListener {

    void OnDataCompleted(Response response);

    void onLoadMoreDataCompleted(Response response);

    void onPostCommentSuccess();

    /** Hands an answer of the server to listener.OnDataCompleted. */
    static <T> Callback<T> completed(OnDataCompletedListener listener) {
        return callback(listener, 0);
    }

    /** Hands an answer of the server to listener.onLoadMoreDataCompleted. */
    static <T> Callback<T> moreCompleted(OnDataCompletedListener listener) {
        return callback(listener, 1);
    }

    /** Calls listener.onPostCommentSuccess when the server took the reply (bool 1). */
    static <T> Callback<T> posted(OnDataCompletedListener listener) {
        return callback(listener, 2);
    }

    static <T> Callback<T> callback(final OnDataCompletedListener listener, final int kind) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.body() == null) {
                    Log.w("OnDataCompleted", "no answer: HTTP " + response.code());
                } else if (kind == 0) {
                    listener.OnDataCompleted(response);
                } else if (kind == 1) {
                    listener.onLoadMoreDataCompleted(response);
                } else if (((CommentBean) response.body()).getBool() == 1) {
                    listener.onPostCommentSuccess();
                } else {
                    Log.w("OnDataCompleted", "refused: " + ((CommentBean) response.body()).getMsg());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.w("OnDataCompleted", "request failed", t);
            }
        };
    }
}
