// Stand-in for the face SDK data module's settings holder (com.example.datalibrary): one shared BaseConfig.
package com.example.datalibrary.threshold;

public class SingleBaseConfig {
    private static final BaseConfig BASE_CONFIG = new BaseConfig();

    public static BaseConfig getBaseConfig() {
        return BASE_CONFIG;
    }
}
