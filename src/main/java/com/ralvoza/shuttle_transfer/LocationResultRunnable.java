/*
 * Single-method callback receiving a float accuracy and a long arrival time.
 */
package com.ralvoza.shuttle_transfer;

public interface LocationResultRunnable {
    void run(float accuracy, long arrivedTime);
}
