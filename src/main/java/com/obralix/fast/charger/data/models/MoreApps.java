package com.obralix.fast.charger.data.models;

import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * The field defaults to empty so a response without "moreapp" still gives a non-null string.
 */
public class MoreApps implements Serializable {
    @c_2(a = "moreapp")
    public String moreApps = "";
}
