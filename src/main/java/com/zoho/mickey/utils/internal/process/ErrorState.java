/*
 * Tracks a process run's error level in a volatile field that has a fluent getter and a guarded
 * setter.
 */
package com.zoho.mickey.utils.internal.process;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Data
@Accessors(fluent = true)
@NoArgsConstructor
@AllArgsConstructor
public class ErrorState {




    @Setter(AccessLevel.NONE)
    private volatile STATE errorState=STATE.NO_ERROR;

    /**
     * Synchronized so that the check and the write happen together; once ERROR_FATAL is set, every
     * later call is ignored, so a fatal state is never downgraded.
     */
    public synchronized void  errorState(STATE state){
        if(errorState==STATE.ERROR_FATAL){
            return ;
        }
        this.errorState = state;
    }

    public enum STATE{
        /**
         *
         * NO_ERROR If no errors.
         */
        NO_ERROR,
        /**
         *
         * ERROR If any error.
         */
        ERROR,

        /**
         *
         * ERROR_FATAL If fatal error.
         */
        ERROR_FATAL

    }

}
