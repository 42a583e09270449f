/*
 * Package-private Runnable that ends the whole process with exit status 0 when run.
 */
package com.zenbevio.exit;

final class ExitRunnable implements Runnable {

    ExitRunnable() {
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
