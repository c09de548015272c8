/*
 * Generic callback that receives one message of type T for each Handle call.
 */
package com.solledex.app.Messages;

public interface IHandler<T> {
    void Handle(T message);
}
