/*
 * Bitmap helpers for sharing. They decode from a content Uri, a file path or a URL, shrink a
 * bitmap to JPEG bytes under a size limit, save a PNG to public storage, and compress a large file
 * into a temp.png beside it. compressFile chains uriToByteArray, bmpToByteArray and
 * FileUtil.byteArray2File. decodeFile takes its subsampling factor from getInSampleSize, which
 * measures the image bounds and passes them to getScale.
 */
package com.base.socializelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {
    /**
     * Saves the bitmap as a PNG in the shared directory of the type (Environment.DIRECTORY_*);
     * null when it cannot be written.
     */
    public static File saveBitmapToExternal(Bitmap bitmap, String dirtype) {
        File dir = Environment.getExternalStoragePublicDirectory(dirtype);
        // The name is built from the current time in milliseconds, so calls in the same
        // millisecond give the same file.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect. The result is null when compress
            // reports failure.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 通过Uri转换成bitmap的方式
     *
     * @param context
     * @param uri               要转换的Uri
     * @param compressThreshold 压缩阈值，压缩后文件大小不超过该值
     * @param recycle           压缩后是否回收bitmap
     */
    public static byte[] uriToByteArray(Context context, Uri uri, final int compressThreshold, boolean recycle) {
        Bitmap bmp = null;
        // Before KitKat the Uri is read as a stream; later it is read through a file descriptor.
        // Any failure is printed and leaves bmp null, and bmpToByteArray then returns null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver()
                        .openInputStream(uri);
                bmp = BitmapFactory.decodeStream(inputStream);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeQuietly(inputStream);
            }
        } else {
            ParcelFileDescriptor parcelFileDescriptor = null;
            FileDescriptor fileDescriptor = null;
            try {
                parcelFileDescriptor = context.getContentResolver()
                        .openFileDescriptor(uri, "r");
                fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bmpToByteArray(bmp, compressThreshold, recycle);
    }

    /**
     * Bitmap 转换成 byte数组(大小小于阈值)
     *
     * @param bmp
     * @param compressThreshold
     * @param recycle           压缩后是否回收bitmap
     */
    public static byte[] bmpToByteArray(Bitmap bmp, final int compressThreshold, boolean recycle) {
        if (bmp == null) {
            return null;
        }
        byte[] byteArray = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Starts at quality 100 and lowers it by 50, 30 or 10 depending on how far the output is
        // over the limit. Example with threshold 100000: 1200000 bytes is over 10x, giving quality
        // 50; 400000 is over 3x, giving 20; 150000 gives 10. The loop also ends at quality 0, so
        // the result can still exceed the threshold.
        int compression = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, compression, output);

        int outLength = output.size();
        while (outLength > compressThreshold && compression > 0) {
            if (outLength > compressThreshold * 10) {
                compression -= 50;
            } else if (outLength > compressThreshold * 3) {
                compression -= 30;
            } else {
                compression -= 10;
            }
            output.reset();
            // After a large step compression can drop below zero, e.g. 20 - 30 = -10. It is
            // clamped to 0 here, and the loop ends on the next check.
            bmp.compress(Bitmap.CompressFormat.JPEG, Math.max(compression, 0), output);
            outLength = output.size();
        }
        // Recycled only after the last compress; with recycle true the caller must not use bmp
        // afterwards.
        if (recycle) {
            bmp.recycle();
        }
        byteArray = output.toByteArray();
        IOUtil.closeQuietly(output);
        return byteArray;
    }

    /**
     * 根据文件路径，获取bitmap
     *
     * @param imgPath
     * @param width
     * @param height
     */
    public static Bitmap decodeFile(String imgPath, float width, float height) {
        // The first pass reads only the bounds, then the image is decoded at that sample size.
        // RGB_565 uses two bytes per pixel and drops alpha. The result is null if the file cannot
        // be decoded.
        int inSampleSize = getInSampleSize(imgPath, width, height);
        Options bitmapOptions = new Options();
        bitmapOptions.inSampleSize = inSampleSize;
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(imgPath, bitmapOptions);
    }

    /**
     * 根据url获取网络图片
     *
     * @param strURL
     */
    public static Bitmap decodeUrl(String strURL) {
        if (TextUtils.isEmpty(strURL)) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(strURL);
            inputStream = url.openStream();
            // Refuses the image when 51200 or more bytes are available at once. available() counts
            // only the bytes readable without blocking.
            if (inputStream.available() >= 51200) {
                return null;
            }
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(inputStream);
        }
        return bitmap;
    }

    public static int getInSampleSize(String imgPath, float reqWidth, float reqHeight) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        // Reads bounds only. An unreadable file leaves outWidth and outHeight at -1, which makes
        // getScale fall back to 1.
        BitmapFactory.decodeFile(imgPath, options);

        // Calculate inSampleSize
        return (int) getScale(reqWidth, reqHeight, options.outWidth, options.outHeight);
    }

    /**
     * For landscape or square images, the width is divided by reqHeight and the height by
     * reqWidth, and the larger ratio is rounded with rint. Portrait images keep their larger ratio
     * unrounded. Example for 44 by 44: a 400x300 image gives 9.09 and 6.82, so rint gives 9. A
     * 300x400 image returns 9.09, which getInSampleSize truncates to 9.
     */
    public static double getScale(float reqWidth, float reqHeight, float bmpWidth, float bmpHeight) {
        double scale = 1;
        if (bmpWidth >= bmpHeight) {
            float widthScale = bmpWidth / reqHeight;
            float heightScale = bmpHeight / reqWidth;
            if (widthScale >= heightScale) {
                scale = Math.rint(widthScale);
            } else {
                scale = Math.rint(heightScale);
            }
        } else {
            float widthScale = bmpWidth / reqWidth;
            float heightScale = bmpHeight / reqHeight;
            if (widthScale >= heightScale) {
                scale = widthScale;
            } else {
                scale = heightScale;
            }
        }
        // A ratio that rounds to 0, e.g. a 10x10 image (rint(0.23) = 0), or a negative one from
        // failed bounds, becomes 1.
        if (scale <= 0) {
            scale = 1;
        }
        return scale;
    }
    /*
     * 文件超过指定大小时，压缩为同目录下的 temp.png
     */
    public static File compressFile(Context context, String path, int compressSize) {
        File file = new File(path);
        // Missing files and files within compressSize are returned unchanged, and a file that
        // cannot be decoded gives null. Every call for the same directory writes the same temp.png.
        if (file.exists() && file.length() > compressSize) {
            // The bytes are JPEG even though the file is named temp.png. recycle is true because
            // the decoded bitmap serves only these bytes.
            byte[] data = uriToByteArray(context, Uri.fromFile(file), compressSize, true);
            if (data == null) {
                return null;
            }
            File cacheFile = new File(file.getParent(), "temp.png");
            // byteArray2File swallows write errors, so the returned file might not exist or might
            // hold an earlier temp.png.
            FileUtil.byteArray2File(data, cacheFile.getParent(), cacheFile.getName());
            return cacheFile;
        } else {
            return file;
        }
    }
}
