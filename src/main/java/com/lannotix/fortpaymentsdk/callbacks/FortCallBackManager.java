package com.lannotix.fortpaymentsdk.callbacks;

import android.content.Intent;

/**
 * Hands an activity result to the callback registered for its request code. The merchant's
 * activity forwards its onActivityResult here.
 */
public interface FortCallBackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {
        }

        public static FortCallBackManager create() {
            return new FortCallback();
        }
    }
}
