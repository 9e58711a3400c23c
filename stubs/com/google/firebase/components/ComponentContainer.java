/*
 * Stand-in for a client library's component type, the least that compiles: only members that
 * nothing calls use it.
 */
package com.google.firebase.components;

public interface ComponentContainer {
}
