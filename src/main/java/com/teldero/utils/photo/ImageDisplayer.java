/*
 * Loads local image files into ImageViews. Each file is decoded on a new thread and the result is
 * posted back through a Handler. Decoding first reads only the bounds and then picks a
 * power-of-two sample size that fits 512x512 for thumbnails or the screen size otherwise. Decoded
 * bitmaps go into a map of soft references keyed by path, which put and getCached guard with the
 * instance lock. A view's tag decides whether a late result is still wanted. Static helpers read
 * the EXIF rotation and rotate a bitmap.
 */
package com.teldero.utils.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.config.AppConfig;
import com.teldero.utils.ImageUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageDisplayer
{
  private static ImageDisplayer instance = null;
  /**
   * Soft references let the garbage collector reclaim bitmaps under memory pressure, so an entry
   * can exist and still yield null.
   */
  private HashMap<String, SoftReference<Bitmap>> bitmapCache;
  private int screenHeight;
  private int screenWidth;
  public final String tag = getClass().getSimpleName();
  private Context context;
  /**
   * Bound to the looper of the thread that creates the instance, so results reach the UI only if
   * construction happens on the main thread.
   */
  public Handler handler = new Handler();

  public ImageDisplayer(Context context)
  {
    this.bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

    // Keeping the application context stops the shared instance from holding on to an Activity.
    if (context.getApplicationContext() != null)
      this.context = context.getApplicationContext();
    else
      this.context = context;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    displayMetrics = this.context.getResources().getDisplayMetrics();
    this.screenWidth = displayMetrics.widthPixels;
    this.screenHeight = displayMetrics.heightPixels;
  }

  /**
   * The context matters only on the first call; later calls return the existing instance and
   * ignore their argument.
   */
  public static ImageDisplayer getInstance(Context context)
  {
    if (instance == null)
    {
      synchronized (ImageDisplayer.class)
      {
        instance = new ImageDisplayer(context);
      }
    }
    return instance;
  }

  /**
   * Maps the EXIF orientation codes for 90, 180 and 270 degree rotation; normal, mirrored and
   * unknown values all yield 0.
   */
  public static int readPictureDegree(String path)
    throws IOException
  {
    int degree = 0;
    ExifInterface exifInterface = new ExifInterface(path);
    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    switch (orientation)
    {
    case 6:
      degree = 90;
      break;
    case 3:
      degree = 180;
      break;
    case 8:
      degree = 270;
      break;
    }

    return degree;
  }

  /**
   * Returns a new bitmap with filtering on; a 90 or 270 degree turn swaps width and height.
   */
  public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);

    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    return resizedBitmap;
  }

  /**
   * Empty paths and null bitmaps are ignored, so the cache never holds them.
   */
  public synchronized void put(String path, Bitmap bitmap)
  {
    if ((!TextUtils.isEmpty(path)) && (bitmap != null))
      this.bitmapCache.put(path, new SoftReference<Bitmap>(bitmap));
  }

  private synchronized Bitmap getCached(String key)
  {
    SoftReference<Bitmap> ref = this.bitmapCache.get(key);
    return ref == null ? null : ref.get();
  }

  public void displayBmp(ImageView view, String path1, String path2)
  {
    displayBmp(view, path1, path2, true, null);
  }

  public void displayBmp(ImageView view, String path1, String path2, ImageLoadingListener listener)
  {
    displayBmp(view, path1, path2, true, listener);
  }

  /**
   * path1 is used only when it is non-empty and isThumb is true; otherwise path2 is required. For
   * example, isThumb false with only path1 set fails without loading anything.
   */
  public void displayBmp(final ImageView view, final String path1, final String path2, final boolean isThumb, final ImageLoadingListener listener)
  {
    if ((TextUtils.isEmpty(path1)) && (TextUtils.isEmpty(path2)))
    {
      Log.e(this.tag, "no paths pass in");
      if (listener != null)
        listener.onLoadingFailed("", view, null);
      return;
    }
    setPlaceholder(view);
    final String sourcePath;
    if (!TextUtils.isEmpty(path1) && isThumb) {
      sourcePath = path1;
    } else {
      if (TextUtils.isEmpty(path2)) {
        if (listener != null)
          listener.onLoadingFailed("", view, null);
        return;
      }
      sourcePath = path2;
    }
    // thumbnails are cached under a key with a size suffix
    Bitmap bitmap = getCached(isThumb ? sourcePath + 512512 : sourcePath);
    if (bitmap != null)
    {
      view.setImageBitmap(bitmap);
      if (listener != null)
        listener.onLoadingComplete(path2, view, bitmap);
      return;
    }


    new Thread()
    {
      Bitmap bitmap;

      public void run()
      {
        try {

          // path1 is decoded at full size without sampling. If that fails, compressImg loads
          // path2, not path1, with the size limit chosen by isThumb.
          if ((sourcePath != null) && (sourcePath.equals(path1)))
            this.bitmap = BitmapFactory.decodeFile(sourcePath);
          if (this.bitmap == null)
            this.bitmap = compressImg(path2, isThumb);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (bitmap != null)
          put(isThumb ? sourcePath + 512512 : sourcePath, bitmap);
        handler.post(new Runnable()
        {
          public void run()
          {
            String tag = (String)view.getTag();
            // A view later reused for another path carries a different tag and is left untouched;
            // an untagged view always takes the result, even a null one.
            if ((tag == null) || (tag.equals(path2)))
            {
              view.setImageBitmap(bitmap);
              if (listener != null)
              {
                if (bitmap != null)
                  listener.onLoadingComplete(path2, view, bitmap);
                else
                  listener.onLoadingFailed(path2, view, null);
              }
            }
          }
        });
      }
    }
    .start();
  }

  /**
   * Always decodes at thumbnail size but caches under the bare path. This key is the same one the
   * other overload uses for full-size images.
   */
  public void displayBmp(final ImageView view, final String filePath)
  {
    if (TextUtils.isEmpty(filePath))
    {
      Log.e(this.tag, "no paths pass in");
      return;
    }
    setPlaceholder(view);
    Bitmap bitmap = getCached(filePath);
    if (bitmap != null)
    {
      view.setImageBitmap(bitmap);
      return;
    }
    new Thread()
    {
      Bitmap bitmap;

      public void run()
      {
        try {
          this.bitmap = compressImg(filePath, true);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (this.bitmap != null)
          put(filePath, this.bitmap);
        handler.post(new Runnable()
        {
          public void run()
          {
            // showBitmap tags the view with filePath when the bitmap is non-null, so the following
            // tag check then passes.
            showBitmap(view, bitmap, filePath);
            String tag = (String)view.getTag();
            if ((tag == null) || (tag.equals(filePath)))
              view.setImageBitmap(bitmap);
          }
        });
      }
    }
    .start();
  }

  private void showBitmap(ImageView view, Bitmap bitmap, String path)
  {
    if ((view != null) && (bitmap != null) && (path != null))
    {
      view.setImageBitmap(bitmap);
      view.setTag(path);
    }
  }

  /**
   * Sets the background rather than the image, so the placeholder stays behind a transparent or
   * smaller bitmap.
   */
  private void setPlaceholder(ImageView view)
  {
    if (AppConfig.isDayMode)
    {
      view.setBackgroundResource(R.drawable.small_image_holder_listpage);
      return;
    }
    view.setBackgroundResource(R.drawable.small_image_holder_listpage_failed_night);
  }

  public Bitmap compressImg(String imgFile, boolean isThumb)
    throws IOException
  {
    BufferedInputStream imageStream = new BufferedInputStream(new FileInputStream(new File(imgFile)));
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // A bounds-only decode fills outWidth and outHeight without returning pixels; the stream is
    // then closed and reopened because this pass has consumed it.
    BitmapFactory.decodeStream(imageStream, null, options);
    imageStream.close();
    Bitmap bitmap = null;
    int n;
    if (isThumb) {
      // smallest power-of-two sample size that fits within 512x512
      n = 0;
      // For a 2000x1500 image, n stops at 2, where 500x375 fits, giving a sample size of 4.
      while ((options.outWidth >> n > 512) || (options.outHeight >> n > 512)) {
        ++n;
      }
      imageStream = new BufferedInputStream(new FileInputStream(new File(imgFile)));
      options.inSampleSize = (int)Math.pow(2.0D, n);
      options.inJustDecodeBounds = false;
      bitmap = BitmapFactory.decodeStream(imageStream, null, options);
      imageStream.close();
      // Only thumbnails are rotated to their EXIF orientation; full-size decodes keep the stored
      // orientation.
      bitmap = ImageUtils.rotaingImageView(imgFile, bitmap);
      return bitmap;
    }
    n = 0;
    // For a 1080x1920 screen, a 2000x1500 image needs n = 1, since 1000x750 fits, giving a sample
    // size of 2.
    while ((options.outWidth >> n > this.screenWidth) || (options.outHeight >> n > this.screenHeight))
    {
      ++n;
    }
    imageStream = new BufferedInputStream(new FileInputStream(new File(imgFile)));
    options.inSampleSize = (int)Math.pow(2.0D, n);
    options.inJustDecodeBounds = false;
    bitmap = BitmapFactory.decodeStream(imageStream, null, options);
    imageStream.close();
    return bitmap;
  }

  public static abstract interface ImageCallback
  {
    public abstract void imageLoad(ImageView imageView, Bitmap bitmap, String imageUrl);
  }
}
