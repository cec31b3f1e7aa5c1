package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Copies a database shipped in the app's Flutter assets to the app's files.
 */
public class DatabaseHelper {
    private final Context context;
    private final FlutterPlugin.FlutterPluginBinding binding;

    public DatabaseHelper(Context context, FlutterPlugin.FlutterPluginBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    /**
     * Copies the Flutter asset assetName to the file databaseName in the app's files, replacing
     * what stood there.
     */
    public void copyDatabase(String assetName, String databaseName) {
        // The Flutter asset name is first turned into its path inside the app's assets, the form
        // AssetManager opens.
        final String assetPath = binding.getFlutterAssets().getAssetFilePathByName(assetName);
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), databaseName))) {
            in.transferTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot copy the offline map " + assetPath, e);
        }
    }
}
