// Stand-in for the face SDK data module's user database (com.example.datalibrary): no engine, so updates fail.
package com.example.datalibrary.db;

import android.content.Context;

import com.example.datalibrary.utils.FileUtils;

public class DBManager {
    private static final DBManager INSTANCE = new DBManager();

    public static DBManager getInstance() {
        return INSTANCE;
    }

    /** Puts the face image directory under the app's files dir. */
    public void init(Context context) {
        FileUtils.baseDir = context.getFilesDir();
    }

    public boolean updateUser(String userName, String imageName, byte[] feature) {
        return false;
    }
}
