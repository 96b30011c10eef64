// Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos, not served by any registry):
// the system picker (the Intent in EXTRA_INTENT) chooses, and the picked files come back as Photo
// items under "keyOfEasyPhotosResult", as the album returns them; content items are copied to the cache.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) startActivityForResult(getIntent().getParcelableExtra(Intent.EXTRA_INTENT), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Photo> photos = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) photos.add(photo(clip.getItemAt(i).getUri()));
        if (clip == null && data != null && data.getData() != null) photos.add(photo(data.getData()));
        setResult(resultCode, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        finish();
    }

    private Photo photo(Uri uri) {
        Photo photo = new Photo();
        photo.uri = uri;
        photo.path = uri.getPath();
        if (!"file".equals(uri.getScheme())) {
            String name = uri.getLastPathSegment();
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
            } catch (RuntimeException ignored) {
            }
            File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + name);
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                photo.path = file.getPath();
            } catch (Exception ignored) {
            }
        }
        return photo;
    }
}
