package com.dranolix.innovanusantara.util;

import android.content.Context;

import java.io.File;

/**
 * The store of server certificates that the user trusts, a file in the app's files folder.
 */
public class MumlaTrustStore {

    private static final String STORE_FILE = "mumla-store.bks";

    /** The store's path, or null while there is none. */
    public static String getTrustStorePath(Context context) {
        File store = new File(context.getFilesDir(), STORE_FILE);
        return store.exists() ? store.getPath() : null;
    }

    public static String getTrustStorePassword() {
        return "";
    }

    public static String getTrustStoreFormat() {
        return "BKS";
    }
}
