/*
 * Appends timestamped, tagged lines to a per-package log file on external storage and, on request,
 * uploads that file plus a crash log from the same directory by HTTP POST. init must run first:
 * through mkdir it sets LOG_DIR and LOG_PATH, creates the file and stores appPackageName, which
 * log and write reuse on every call. createFile starts the log over once it grows past 10240 KB.
 * postLog allows one upload per minute using a saved timestamp, then sends both files on a
 * background thread.
 */
package com.lormenia.utils;

import android.os.Environment;
import android.text.format.Time;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogWatcher{
	
	private static final String POST_URL_LOG = "https://logger.example:8080/projects/logger?type=pay";
	private static final String POST_URL_CRASH = "https://logger.example:8080/projects/logger?type=crash";
	private static final String KEY_POSTTIME = "KEY_LastPostTime";
	public static String LOG_FILENAME = "pay.log";
	public static String LOG_DIR;
	public static String LOG_PATH;
	public static String ROOT_PATH = "/om/";
	public static String appPackageName = null;
	public static Boolean needLog = true;
	private static String mPaycode;
	
	public static void init(String packageName) {
		// appPackageName also serves as the initialized flag, so later calls with another name
		// change nothing.
		if (appPackageName == null) {
			// If the directory cannot be created, needLog becomes false and both log and
			// createFile then do nothing.
			needLog = LogWatcher.mkdir(packageName);
			LogWatcher.createFile();
			appPackageName = packageName;
			setPayCode("null");
		}
	}
	
	public static void setPayCode(String paycode){
		mPaycode = paycode;
	}
	
	public static boolean mkdir(String dir){
		// Both paths are rebuilt on every call, including the one write makes before each line.
		LOG_DIR = Environment.getExternalStorageDirectory() + ROOT_PATH + dir;
		LOG_PATH = LOG_DIR + File.separator + LOG_FILENAME;
		File file = new File(LOG_DIR);
		if(!file.exists() || !file.isDirectory()){
			return file.mkdirs();
		}
		return true;
	}
	
	public static String getLogDir() {
		return LOG_DIR;
	}
	
	private static File createFile() {
		File file = null;
		if(needLog){
			String logFullPath = LOG_PATH;
			file = new File(logFullPath);
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				//10M limit.
				if(file.length()/1024 > 10240){
					file.delete();
					file = new File(logFullPath);
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return file;
	}

	public static void log(String p, String msg) {
		if(!needLog)return;
		Time time = new Time();
		time.setToNow();
		
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");     
	    Date curDate = Calendar.getInstance().getTime();    
        String date = formatter.format(curDate);
		
		int h = time.hour;
		int M = time.minute;
		int s = time.second;
		// Time fields are not zero-padded, so 9:05:03 is written as 9:5:3.
		StringBuilder sb = new StringBuilder(appPackageName + "(paycode="+mPaycode+")" + "-->:");
		sb.append(date).append("|")
		.append(h).append(":").append(M).append(":").append(s)
		.append("-->").append(p).append(":").append(msg);
		write(sb.toString());
	}
	
	private static void write(String msg) {
		/**
		 * Here should check if dir is exist..
		 */
		mkdir(appPackageName);
		
		File file = createFile();

		// FileWriter is opened in append mode, so earlier lines are kept.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, true))) {
			bw.append(msg);
			bw.newLine();
			bw.flush();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}
	
	public static boolean postLog() {
		boolean result = true;
		long prevTime = PluginUtils.getPreference().getLong(KEY_POSTTIME, 0l);
		long currTime = System.currentTimeMillis();
		// A stored 0 means no earlier post; if the last post was at t, a call at t+30000 ms is
		// refused and returns false.
		if (prevTime > 0 && (currTime - prevTime) < 60 * 1000) {
			LogUtils.d("LogWatcher", "less than 1m :" + prevTime + ", " + currTime);
			PluginUtils.showToast("频繁操作，请稍后重试!");
			result = false;
		} else {
			// The timestamp is saved before the thread runs, so a failed upload still blocks
			// retries for a minute.
			PluginUtils.getPreference().saveLong(KEY_POSTTIME, currTime);

			new Thread() {
				@Override
				public void run() {
					try {
						// The uploads run in sequence; an IOException from the first skips the
						// crash log.
						LogWatcher.postLog2Server(POST_URL_LOG, LOG_PATH);
						LogWatcher.postLog2Server(POST_URL_CRASH, LOG_DIR + File.separator + "crash.log");
						PluginUtils.showToast("非常感谢您的帮助!");
					} catch (IOException e) {
						e.printStackTrace();
						PluginUtils.showToast("上传失败，请稍后重试!");
					}
				}
			}.start();
		}

		return result;
	}
	
	/**
	 * 将运营商编号和日志文件上传至服务器
	 * @param url
	 * @param logPath
	 * @throws IOException
	 */
	private static void postLog2Server(String url, String logPath) throws IOException {
		File logFile = new File(logPath);
		if(!logFile.exists()){
			return;
		}
		// Files over 2,097,152 bytes are neither sent nor deleted.
		if (logFile.length() > 2 * 1024 * 1024) {
			return;
		}
		
		String imsi = PluginUtils.getIMSI();
		final URL LOGGER = new URL(url + "&imsi=" + imsi + "&pkg=" + appPackageName);
		HttpURLConnection urlConn = (HttpURLConnection) LOGGER.openConnection();
		urlConn.setDoOutput(true);
		urlConn.setDoInput(true);
		urlConn.setRequestMethod("POST");
		urlConn.setUseCaches(false);
		urlConn.setInstanceFollowRedirects(true);
		urlConn.setRequestProperty("Content-Type", "application/octet-stream");
		
		try {
			try (DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
					FileInputStream fis = new FileInputStream(logFile)) {
				// header write
				out.writeBytes(imsi + "\r\n");
				int n = 10240;
				byte[] data = new byte[n];
				int count = -1;
				while ((count = fis.read(data)) > -1) {
					out.write(data, 0, count);
				}
				
				out.flush();
			}
			
			// Reading the response completes the exchange; its lines go only to standard output.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()))) {
				String line = null;
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
				}
			}
		} finally {
			urlConn.disconnect();
		}
		
		// Reached only when no exception was thrown, so a failed upload leaves the file for the
		// next try.
		logFile.delete();

	}
}
