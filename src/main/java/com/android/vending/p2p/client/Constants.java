/*
 * Declares a public class with no fields or methods.
 */
package com.android.vending.p2p.client;

public class Constants {}
