package com.obralix.fast.charger.data.local.store;

/**
 * The local store handed to the repositories; AppPreferences is the one the app uses.
 */
public interface LocalStore {
}
