/*
 * Compresses a file into a gzip file, and checks that a gzip file yields at least one byte when
 * decompressed; the logger's rotation calls compressFile and then hasContent, and deletes the
 * source log only when both return true.
 */
package com.evronex.robot.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 日志GZIP压缩/解压工具
 */
public class GzipUtil {

    /**
     * GZIP压缩文件
     *
     * @param srcFile 源文件
     * @param outFile 目标压缩文件
     * @return 是否成功
     */
    public static final boolean compressFile(File srcFile, File outFile) {
        // A missing, non-regular or empty source returns false before the output file is touched.
        if (!srcFile.isFile() || (srcFile.length() == 0)) return false;

        // 保留原文件; 若已存在, 先删除
        if (outFile.exists()) {
            outFile.delete();
        }

        FileInputStream      inputStream      = null;
        GZIPOutputStream     gzipOutputStream = null;
        try {

            byte[] buf = new byte[ 4096 ];

            inputStream = new FileInputStream(srcFile);
            gzipOutputStream = new GZIPOutputStream(new FileOutputStream(outFile));

            int size = 0;
            // read returns -1 at end of input, so the loop stops there.
            while ((size = inputStream.read(buf)) > 0) {
                gzipOutputStream.write(buf, 0, size);
            }

            // 完成压缩
            gzipOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (gzipOutputStream != null) {
                try {
                    // Closing the gzip stream writes its trailer, so the output is complete only
                    // after this; the length check below runs after the finally block for that
                    // reason.
                    gzipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Even an empty gzip has a header, so a nonzero length alone does not prove the data
        // decompresses; hasContent checks that.
        return outFile.length() > 0;
    }

    /**
     * 测试GZIP压缩文件是否有内容
     *
     * @param gzipFile 源文件
     * @return 是否有内容
     */
    public static final boolean hasContent(File gzipFile) {
        boolean             hasContent = false;
        FileInputStream     fileInputStream = null;
        GZIPInputStream     mInnInputStream = null;
        try {
            fileInputStream = new FileInputStream(gzipFile);
            mInnInputStream = new GZIPInputStream(fileInputStream);

            // Any exception, such as a bad header, leaves hasContent false.
            hasContent = mInnInputStream.read() != -1;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mInnInputStream!=null)
            {
                try {
                    // Closing the gzip stream also closes the file stream, so the else branch runs
                    // only when the GZIPInputStream constructor failed.
                    mInnInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (fileInputStream != null)
            {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return hasContent;
    }
}
