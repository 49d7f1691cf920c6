package com.hanks.htextview.a;

/**
 * Stand-in for the animated text view library's animation listener (the library is not served
 * here); c_2 takes one. Nothing calls it.
 */
public interface a_2 {
}
