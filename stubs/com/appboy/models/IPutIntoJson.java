// Stand-in for the Braze (Appboy) SDK's IPutIntoJson, which no registry serves: only the members this app calls.
package com.appboy.models;

public interface IPutIntoJson<T> {
    T forJsonPut();
}
