// Stand-in for the face SDK data module's user database API (com.example.datalibrary): no engine, so no user is stored.
package com.example.datalibrary.api;

import android.content.Context;

import com.example.datalibrary.listener.DBLoadListener;

public class FaceApi {
    private static final FaceApi INSTANCE = new FaceApi();

    public static FaceApi getInstance() {
        return INSTANCE;
    }

    public void init(DBLoadListener listener, Context context) {
    }

    /** Registering needs the licensed engine, so it always fails. */
    public boolean registerUserIntoDBmanager(String groupName, String userName, String imageName,
                                             String userInfo, byte[] feature) {
        return false;
    }

    public void userDeleteByName(String userName) {
    }

    public void userClean() {
    }
}
