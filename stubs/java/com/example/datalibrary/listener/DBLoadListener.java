// Stand-in for the face SDK data module's database load listener (com.example.datalibrary); the app only passes it on.
package com.example.datalibrary.listener;

public interface DBLoadListener {
}
