/*
 * Defines a receiver that is fed standard-output and error lines one at a time and then asked for
 * a result; andThen fans each line out to two handlers and merges their results.
 */
package com.zoho.mickey.utils.internal.process;

import java.util.function.BiFunction;

import lombok.NonNull;

public interface ContentHandler<E> {

    void onInputContent(String line);

    void onErrorContent(String line);

    E result();

    /**
     * Each line reaches this handler before then; Lombok rejects null arguments with
     * NullPointerException.
     */
    default<R,T> ContentHandler<R> andThen(@NonNull ContentHandler<? extends T> then,@NonNull BiFunction<E,T,R> merge){
        return new ContentHandler<R>() {


            @Override
            public void onInputContent(String line) {
                  ContentHandler.this.onInputContent(line);
                  then.onInputContent(line);
            }

            @Override
            public void onErrorContent(String line) {
                ContentHandler.this.onErrorContent(line);
                then.onErrorContent(line);
            }

            @Override
            public R result() {
                return merge.apply(ContentHandler.this.result(), then.result());
            }


        };
    }


}
