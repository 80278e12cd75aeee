// Stand-in for the face SDK setting module's config store (com.example.settinglibrary): BaseConfig as a JSON file.
package com.example.settinglibrary.utils;

import android.content.Context;

import com.example.datalibrary.threshold.BaseConfig;
import com.example.datalibrary.threshold.SingleBaseConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class ConfigUtils {
    private static final String FILE_NAME = "face_config.json";

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    /** Writes the defaults when the file is missing; true when the file exists afterwards. */
    public static boolean isConfigExit(Context context) {
        return file(context).isFile() || write(file(context), new BaseConfig());
    }

    /** Loads the file into the shared config; a missing or broken file leaves it as it is. */
    public static void initConfig(Context context) {
        // Gson fills the shared instance in place, so every holder of it sees the stored values.
        Gson gson = new GsonBuilder().registerTypeAdapter(BaseConfig.class,
                (InstanceCreator<BaseConfig>) type -> SingleBaseConfig.getBaseConfig()).create();
        try (Reader reader = new InputStreamReader(new FileInputStream(file(context)), StandardCharsets.UTF_8)) {
            gson.fromJson(reader, BaseConfig.class);
        } catch (Exception e) {
            // keep the values already in memory
        }
    }

    public static boolean modityJson(Context context) {
        return write(file(context), SingleBaseConfig.getBaseConfig());
    }

    private static boolean write(File file, BaseConfig config) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(config, writer);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
