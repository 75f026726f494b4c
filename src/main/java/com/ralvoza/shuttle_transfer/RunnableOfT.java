/*
 * Callback base whose abstract run(T) carries a value, while the plain run() does nothing.
 */
package com.ralvoza.shuttle_transfer;

public abstract class RunnableOfT<T> implements Runnable {
    @Override
    public void run() {}

    abstract public void run(T object);
}
