/*
 * Listener for the recovery page's code request that takes no action on completion.
 */
package com.jalretix.ui.account;

class NoopCodeListener implements CompletionListener {
    final ForgetPasswordPage owner;

    NoopCodeListener(ForgetPasswordPage owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
    }
}
