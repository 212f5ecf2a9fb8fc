/*
 * Saves a bitmap into the shared image collection through the content resolver. It builds a
 * metadata row, inserts it to get a target URI, and streams the compressed bitmap into that URI.
 * The row is removed again if there is no bitmap or if writing fails. On Android 10 and later, one
 * field is set to 1 during the write and reset to 0 afterwards. Older versions instead send a
 * broadcast with the file's URI.
 */
package com.android.libs.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.jy.taofanfan.StringDecoder;

import java.io.File;
import java.io.OutputStream;

public class MediaStoreUtil
{
  public static final void insertImage(Context context, Bitmap bitmap, Bitmap.CompressFormat format)
  {
    ContentValues values = new ContentValues();
    ContentResolver resolver = context.getContentResolver();
    String extension;
    if (format.equals(Bitmap.CompressFormat.PNG)) {
      extension = StringDecoder.decode("");
    } else {
      extension = StringDecoder.decode("");
    }
    // Seconds since the epoch, written into two metadata fields.
    long now = System.currentTimeMillis() / 1000L;
    values.put(StringDecoder.decode(""), now);
    values.put(StringDecoder.decode(""), now);
    values.put(StringDecoder.decode(""), StringDecoder.decode("") + extension);
    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    // Path in the public Pictures directory, named from the current millisecond time, a decoded
    // piece and the extension. Before Android 10 it is stored as the row's path and sent in the
    // broadcast.
    File file = new File(picturesDir, System.currentTimeMillis() + StringDecoder.decode("") + extension);
    Uri contentUri;
    // Q is API level 29.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
    {
      values.put(StringDecoder.decode(""), System.currentTimeMillis() + StringDecoder.decode("") + extension);
      values.put(StringDecoder.decode(""), Environment.DIRECTORY_PICTURES);
      values.put(StringDecoder.decode(""), 1);
      contentUri = MediaStore.Images.Media.getContentUri(StringDecoder.decode(""));
    }
    else
    {
      values.put(StringDecoder.decode(""), file.getAbsolutePath());
      contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
    Uri uri = resolver.insert(contentUri, values);
    try
    {
      if (bitmap != null)
      {
        OutputStream stream = resolver.openOutputStream(uri);
        try
        {
          // Quality 100 is the highest setting, and the PNG format ignores it.
          bitmap.compress(format, 100, stream);
        }
        finally
        {
          stream.close();
        }
      }
      else
      {
        // Without a bitmap the inserted row would stay empty. So it is deleted, and uri is cleared
        // so the later update step is skipped.
        resolver.delete(uri, null, null);
        uri = null;
      }
    }
    catch (Exception e)
    {
      // A failure while opening, compressing or closing deletes the partly written row. The
      // exception is swallowed, so the method still returns normally.
      if (uri != null) {
        resolver.delete(uri, null, null);
        uri = null;
      }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
    {
      // no entry is left to update when nothing was inserted or it was removed again
      if (uri != null)
      {
        values.put(StringDecoder.decode(""), 0);
        resolver.update(uri, values, null, null);
      }
    }
    else
    {
      // Before Android 10 the new file is announced by a broadcast carrying its file URI.
      context.sendBroadcast(new Intent(StringDecoder.decode(""), Uri.fromFile(file)));
    }
  }
}
