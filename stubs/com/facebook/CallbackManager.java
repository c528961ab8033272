package com.facebook;

import android.content.Intent;

/**
 * Stand-in for Facebook's login callbacks: with no Facebook screens, no result is ever theirs.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
