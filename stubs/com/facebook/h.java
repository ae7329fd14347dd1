// Plain stand-in for the Facebook SDK (FacebookCallback, named as the code calls it).
package com.facebook;

public interface h<T> {
    void a(T result);

    void a();

    void a(j error);
}
