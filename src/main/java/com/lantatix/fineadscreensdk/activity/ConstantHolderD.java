/*
 * Declares an empty final class in this package, holding no members.
 */
package com.lantatix.fineadscreensdk.activity;

public final class ConstantHolderD {
}
