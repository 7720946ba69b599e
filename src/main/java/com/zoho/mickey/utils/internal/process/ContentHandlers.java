/*
 * Supplies ready-made ContentHandler instances: one that gathers lines into lists, one that logs
 * them, a combination of the two, and a no-op.
 */
package com.zoho.mickey.utils.internal.process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public final class ContentHandlers {


    /**
     * Chains the list collector with the logger; the merge keeps the list result c and drops the
     * logger's null, so each line is stored first and then logged.
     */
    public static ContentHandler<StreamContent> listContentAndLogHandler(Logger logger){
        return listContentHandler().andThen(logContentHandler(logger), (c,v)->c);
    }




    /**
     *
     * Collects input and error lines into lists returned as a {@link StreamContent}.
     *
     * When the error stream is redirected, the error content stays empty.
     */
    public static ContentHandler<StreamContent> listContentHandler(){
        // Each call creates fresh lists, so a handler keeps only the lines fed to it.
        return new ContentHandler<StreamContent>() {
            private final List<String> inputContent = new ArrayList<>();
            private final List<String> errorContent = new ArrayList<>();
            @Override
            public void onInputContent(String line) {
                inputContent.add(line);
            }

            @Override
            public void onErrorContent(String line) {
                errorContent.add(line);
            }

            @Override
            public StreamContent result() {
                // Unmodifiable views over the live lists: callers cannot change them, but lines
                // fed after result() still show up in a StreamContent returned earlier.
                return new StreamContentImpl(Collections.unmodifiableList(inputContent),Collections.unmodifiableList(errorContent));
            }

        };
    }


    /**
     * Standard-output lines log at INFO and error lines at WARNING; result() is always null.
     */
    public static ContentHandler<Void> logContentHandler(Logger logger){
        return new ContentHandler<Void>() {


            @Override
            public void onInputContent(String line) {
                logger.info(line);
            }

            @Override
            public void onErrorContent(String line) {
                logger.warning(line);
            }

            @Override
            public Void result() {
                return null;
            }
        };
    }



    /**
     * Drops every line and yields null, for any result type.
     */
    public static <R> ContentHandler<R> dummy(){
        return new ContentHandler<R>() {
            @Override
            public void onInputContent(String line) {

            }

            @Override
            public void onErrorContent(String line) {

            }

            @Override
            public R result() {
                return null;
            }
        };
    }

    private ContentHandlers(){
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }











}
