package com.evronex.robot.sdk.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 日志工具类
 */
public final class FileLogger {

    private static volatile FileLogger instance = null;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled = false;

    private static final String[] table;

    // 解码字符串表
    static {
        String[] decoded = new String[12];
        int count = 0;
        String packed = "Q\u0010M=\n\u0006\u0005[#F\u001eqR\u0018F";
        int length = "Q\u0010M=\n\u0006\u0005[#F\u001eqR\u0018F".length();
        char partLength = '\u0004';
        int index = -1;
        outer:
        while (true) {
            index++;
            String part = packed.substring(index, index + partLength);
            int mode = -1;
            while (true) {
                String value = fromXorChars(toXorChars(part));
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = packed.charAt(index);
                            break;
                        }
                        table = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = packed.charAt(index);
                            continue outer;
                        }
                        packed = "Q\u001bX\u0012\u001a\nP5\u00056DR\u000eM8\u0004'\u0011\u0013\u0013E)\u0011\u001a\nP5\u00056DR\u000eM8\u0004'\u0011\f\u0018I\u0016\u001e\u0012F(\u0004:XQ\u0013Qt.=J\u0016\u000eM4\u00066R\u000b\u0017\u0006\u0005[#F\u001eqR\u0018Fz#\u001b\u0006\u0012\u0011\u0018)\u0018}o,/\nZ\u000f\u0002\u0001N a_YQ\u001aP\u000fF9\n!XP\u0019T(\u0004=Y\u0007SP5\t<HR\u0010M=\u0018\n\u0006\u0005[#F\u001eqR\u0018F\u0007Q\u0010M=E4F\u0004Q\u0010M=";
                        length = "Q\u001bX\u0012\u001a\nP5\u00056DR\u000eM8\u0004'\u0011\u0013\u0013E)\u0011\u001a\nP5\u00056DR\u000eM8\u0004'\u0011\f\u0018I\u0016\u001e\u0012F(\u0004:XQ\u0013Qt.=J\u0016\u000eM4\u00066R\u000b\u0017\u0006\u0005[#F\u001eqR\u0018Fz#\u001b\u0006\u0012\u0011\u0018)\u0018}o,/\nZ\u000f\u0002\u0001N a_YQ\u001aP\u000fF9\n!XP\u0019T(\u0004=Y\u0007SP5\t<HR\u0010M=\u0018\n\u0006\u0005[#F\u001eqR\u0018F\u0007Q\u0010M=E4F\u0004Q\u0010M=".length();
                        partLength = '\u0003';
                        index = -1;
                        break;
                }
                index++;
                part = packed.substring(index, index + partLength);
                mode = 0;
            }
        }
    }

    private final ExecutorService executor;

    private FileLogger() {

        logDir = table[3];

        // 根据运行环境中是否存在该类选择日志目录
        try {
            Class.forName(table[5]);
            logDir = table[8];
        }catch (Exception ignored)
        {

        }

        lastDate = "";
        maxAgeMillis = 604800000L;
        // 空闲时结束写日志线程, 不阻止程序退出
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static FileLogger getInstance() {
        if (instance == null) {
            synchronized (FileLogger.class) {
                if (instance == null) {
                    instance = new FileLogger();
                }
            }
        }
        return instance;
    }

    private String logDir;
    private String lastDate;
    private long maxAgeMillis;

    public final void log(String tag, String data) {
        log(tag, data, null);
    }

    public final void log(String tag, String data, Exception e) {
        if (!enabled) return;

        SimpleDateFormat format = new SimpleDateFormat(table[6]);
        String time = format.format(new Date());
        final String content = XorEncryptor.encrypt(String.format(table[7], time, tag, data),
                table[4]);
        if (executor != null)
            executor.submit(new LogWriteTask(this, content, e));
    }

    private void rotateLogs(String dir) {
        try {
            File logFile = new File(dir);
            final File[] files = logFile.listFiles();
            if (files == null || files.length == 0) {
                return;
            }

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat(table[1]);
            String todayDateStr = format.format(calendar.getTime());


            for (File file : files) {
                // 过期超过一周的日志文件: 删除
                if (System.currentTimeMillis() - file.lastModified() > maxAgeMillis) {
                    file.delete();
                    continue;
                }
                // 当日日志文件: 不作处理
                if (file.getName().startsWith(todayDateStr)) {
                    continue;
                }
                // 带 table[2] 后缀的文件: 不作处理
                if (file.getName().endsWith(table[2])) {
                    continue;
                }
                // 压缩为gz文件
                File gzFile = new File(dir, file.getName().replace(table[11],table[10]));
                boolean compressed = GzipUtil.compressFile(file, gzFile);
                if (compressed && GzipUtil.hasContent(gzFile)) {
                    //删除源文件
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void writeEntry(FileLogger logger, String data, Exception e) {
        final File logDir = new File(logger.logDir);
        if (logDir.isFile()) {
            logDir.delete();
        }
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        if (!logDir.exists()) {
            return;
        }


        SimpleDateFormat format = new SimpleDateFormat(table[9]);
        String dateStr = format.format(new Date());
        String fileName = dateStr + table[0];

        if (!dateStr.equals(logger.lastDate)) {
            logger.lastDate = dateStr;
            logger.rotateLogs(logger.logDir);
        }

        PrintWriter w = null;
        try {
            w = new PrintWriter(new FileWriter(new File(logDir, fileName), true));
            w.println(data);
            if (e != null) {
                e.printStackTrace(w);
            }
            w.flush();
            w.close();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

     private static char[] toXorChars(String in) {
        char[] raw = in.toCharArray();
        if (raw.length<2){
            raw[0]^=60;
        }
        return raw;
    }

    private static String fromXorChars(char[] in) {
        int len = in.length;
        for (int i = 0;i<len; i++) {
            char c = in[i];
            switch (i%7) {
                case 0:
                    in[i] = (char)(c ^ 127);
                    break;
                case 1:
                    in[i] = (char)(c ^ 124);
                    break;
                case 2:
                    in[i] = (char)(c ^ 34);
                    break;
                case 3:
                    in[i] = (char)(c ^ 90);
                    break;
                case 4:
                    in[i] = (char)(c ^ 107);
                    break;
                case 5:
                    in[i] = (char)(c ^ 83);
                    break;
                default:
                    in[i] = (char)(c ^ 60);
                    break;

            }
        }
        return new String(in).intern();
    }
}
