// Stand-in for the face SDK data module's matched user (com.example.datalibrary).
package com.example.datalibrary.model;

public class User {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
