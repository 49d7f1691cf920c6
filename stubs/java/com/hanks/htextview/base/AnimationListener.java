package com.hanks.htextview.base;

/**
 * Stand-in for the animated text view library's animation listener (the library is not served
 * here); HTextView takes one. Nothing calls it.
 */
public interface AnimationListener {
}
