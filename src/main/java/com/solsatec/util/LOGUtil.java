/*
 * Appends timestamped lines to two text files in a "solsatec" folder on external storage and reads
 * them back 500 lines per page. The record file is written by writeLOG only after OPEN_LOG has
 * switched logging on, while the result file is written by writeResultLog every time.
 * receiveDictate is the single command entry point. It toggles logging, deletes either file, or
 * starts reading one file, which resets the paging state and returns its first page. Later PAGE_UP
 * and PAGE_DOWN calls move through the file that READ_RECORD_LOG or READ_RESULT_LOG last picked,
 * using the static fields currFile, pages, currPage, preStart and allSize.
 */
package com.solsatec.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地日志记录类
 * 1、	单个文件超过10M时不读取。
 * 2、	记录按照页方式读取，一页500条log记录。
 * 3、	文件名规则，solsatecReadRecord.txt----record日志记录，solsatecReadResult.txt----result操作结果记录。
 */
public class LOGUtil {
	/**
	 * PAGE_UP and PAGE_DOWN are both commands and the direction argument of readLOG, so their
	 * values must differ from every other command code.
	 */
	public static final int PAGE_UP = -1;
	public static final int PAGE_DOWN = 1;
	public static final int CLOSE_LOG = 2;
	public static final int OPEN_LOG = 3;
	public static final int DELETE_RECORD_LOG = 4;
	public static final int READ_RECORD_LOG = 5;
	public static final int READ_RESULT_LOG = 6;
	public static final int DELETE_RESULT_LOG = 7;
	
	/**
	 * 单页存放记录条数
	 */
    private static final int PAGESIZE = 500;
    
    /**
     * 日志记录标志
     */
    private static boolean logFlag = false;
    
    /**
     * 当前页数
     */
    private static int currPage;
    
    /**
     * 总页数
     */
    private static int pages;
    /**
     * 记录日志文件
     */
    private static File recordFile;
    /**
     * 当前读取的文件
     */
    private static File currFile;
    /**
     * 结果日志文件
     */
    private static File resultFile;
    
    /**
     * Shared by both write methods; initRecord or initResult creates it on first use, so every
     * write path calls one of them before formatting.
     */
    private static SimpleDateFormat simpleDateFormat;
    /**
     * Character offset in currFile where the page currently shown begins; readLOG steps it forward
     * or back by one page length.
     */
    private static int preStart;
    /**
     * Maps a page number to that page's length in characters, with key 0 mapped to 0 so that page
     * 1 starts at offset 0; an entry is filled the first time a page is read going down.
     */
    private static Map<Integer, Integer> allSize;
    
    
    /**
     * Evaluated once, when the class loads.
     */
    private static final String rootPath = Environment.getExternalStorageDirectory().getPath() + "/solsatec";
    private static String tag = "ERROR";

    /**
     * 打开关闭日志指令
     * 返回日志文件的上一页、下一页内容。
     * 文件过大返回"-1"，已到首页返回"-2"，已到末页返回"-3"。
     */
    public static String receiveDictate(int type){
        // Reading commands return page text or a status code; the other commands fall through to
        // return null.
        switch (type){
            case OPEN_LOG:
                logFlag = true;
                break;
            case CLOSE_LOG:
            	logFlag = false;
                break;
            case PAGE_UP:
                return readLOG(PAGE_UP);
            case PAGE_DOWN:
                return readLOG(PAGE_DOWN);
            case DELETE_RECORD_LOG:
                deleteRecordLOG();
                break;
            case READ_RECORD_LOG:
                // Selecting a file counts its pages and resets currPage, preStart and allSize, so
                // later page commands start from the top of this file.
                initRecord();
                currFile = recordFile;
                pages = getFileLineCount(currFile);
                if(pages == -1){
                    return "-1";
                }
                return readLOG(PAGE_DOWN);
            case READ_RESULT_LOG:
            	initResult();
            	currFile = resultFile;
            	pages = getFileLineCount(resultFile);
            	if(pages == -1){
            		return "-1";
            	}
            	return readLOG(PAGE_DOWN);
            case DELETE_RESULT_LOG:
            	deleteResultLOG();
            	break;
            default:
                Log.e(tag,"LOG指令出错");
                break;
        }
        return null;
    }

    /**
     * 写入结果日志
     */
    public static void writeResultLog(String dictate){
    	// Unlike writeLOG, this ignores logFlag and always writes.
    	initResult();
        FileWriter fileWriter = null;
    	try {
    		fileWriter = new FileWriter(resultFile, true);
            Date date = new Date();
            fileWriter.write(simpleDateFormat.format(date) + " " + dictate + "\n");
            fileWriter.flush();
		} catch (IOException e) {
			Log.e(tag, "文件写入异常");
			e.printStackTrace();
		}finally{
			if(fileWriter != null){
				try {
					fileWriter.close();
				} catch (IOException e) {
					Log.e(tag, "文件关闭异常");
					e.printStackTrace();
				}
			}
		}
    }
    
    /**
     * 记录LOG
     */
    public static void writeLOG(String dictate) {
        // Record lines are dropped silently until OPEN_LOG has been received.
        if (!logFlag) {
            return;
        }
        FileWriter fileWriter = null;
        try {
            initRecord();
            fileWriter = new FileWriter(recordFile, true);
            Date date = new Date();
            fileWriter.write(simpleDateFormat.format(date) + " " + dictate + "\n");
            fileWriter.flush();
        } catch (IOException e) {
            Log.e(tag, "文件写入异常");
            e.printStackTrace();
        }finally{
        	if(fileWriter != null){
        		try {
					fileWriter.close();
				} catch (IOException e) {
					Log.e(tag, "文件关闭异常");
					e.printStackTrace();
				}
        	}
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static void initRecord() {
        try {
            if (simpleDateFormat == null) {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS   ");
            }
            File dir = new File(rootPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The File object is rebuilt on every call, and the file is created if it is absent,
            // so writers never append to a missing path.
            recordFile = new File(rootPath + "/solsatecReadRecord.txt");
            if (recordFile == null || !recordFile.exists()) {
                recordFile.createNewFile();
            }
        } catch (IOException e) {
        	Log.e(tag, "文件创建失败");
            e.printStackTrace();
        }
    }
    
    @SuppressLint("SimpleDateFormat")
    private static void initResult(){
    	if(simpleDateFormat == null){
    		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS   ");
    	}
    	File dir = new File(rootPath);
    	if(!dir.exists()){
    		dir.mkdirs();
    	}
    	resultFile = new File(rootPath + "/solsatecReadResult.txt");
    	try {
			if(resultFile == null || !resultFile.exists()){
				resultFile.createNewFile();
			}
		} catch (IOException e) {
			Log.e(tag, "文件创建失败");
            e.printStackTrace();
		}
    }

    @SuppressLint("UseSparseArrays")
	private static int getFileLineCount(File file) {
        currPage = 0;
        preStart = 0;
        allSize = new HashMap<Integer, Integer>();
        allSize.put(0, 0);
        // Integer division in MiB: a 10.9 MiB file gives 10 and is still read, while 11 MiB gives
        // 11 and returns -1.
        long size = file.length() / 1024 / 1024;
        if (size > 10) {
            return -1;
        }
        BufferedReader buffer = null;
        int total = 0;
        try {
            buffer = new BufferedReader(new FileReader(file));
            while (buffer.readLine() != null) {
                total++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Rounds up to whole pages, for example 1200 lines give 2 full pages plus 200 lines, so 3;
        // an empty file gives 0.
        int pages = total / PAGESIZE;
        if (total % PAGESIZE != 0) {
            pages++;
        }
        return pages;
    }

    private static String readLOG(int type) {
        if (currFile == null) {
            return "";
        }
        FileReader fileReader = null;
        StringBuffer resultBuffer = new StringBuffer();
        try {
            fileReader = new FileReader(currFile);
            BufferedReader buffer = new BufferedReader(fileReader);
            int start = 0;
            int read = 0;
            if (type == PAGE_DOWN) {
                currPage++;
                if (currPage > pages) {
                    // The first step past the last page leaves currPage at pages+1 and moves
                    // preStart past the last page, so a following PAGE_UP finds that page again;
                    // further steps are undone, and "-3" is returned in both cases.
                    if (currPage > (pages + 1)) {
                        currPage--;
                    } else {
                        preStart += allSize.get(currPage - 1);
                    }
                    return "-3";
                }
                // For page 1, 0 + allSize[0] = 0; for page 2, 0 + allSize[1], the length of page
                // 1.
                start = preStart + allSize.get(currPage - 1);
            } else if (type == PAGE_UP) {
                currPage--;
                // At page 1, going up leaves currPage at 0 with preStart still 0, so the next
                // PAGE_DOWN reads page 1 again; below 0 it is restored, and "-2" is returned in
                // both cases.
                if (currPage <= 0) {
                    if (currPage < 0) {
                        currPage++;
                    }
                    return "-2";
                }
                // Steps back by the stored length of the page being returned to, for example from
                // page 2, allSize[1] - allSize[1] = 0.
                start = preStart - allSize.get(currPage);
            }
            String data = null;
            // Skips characters, not bytes, matching the character lengths kept in allSize.
            buffer.skip(start);
            while ((data = buffer.readLine()) != null) {
                // The 501st line is read but not appended, so a page holds at most PAGESIZE lines.
                if (read >= PAGESIZE) {
                    break;
                }
                resultBuffer.append(data + "\r\n");
                read++;
            }
            String result = resultBuffer.toString();
            if (type == PAGE_DOWN) {
                preStart = start;
                if(!allSize.containsKey(currPage)){
                	// Each line added two characters ("\r\n") while the file holds one "\n", so
                	// subtracting read leaves the page's length in the file, for example 500 lines
                	// of 40 characters give 21000 - 500 = 20500.
                	allSize.put(currPage, result.length() - read);
        		}
            }else if(type == PAGE_UP){
            	if(currPage > 0){
					preStart = start;
				}
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    private static void deleteRecordLOG() {
        initRecord();
        // initRecord runs first so recordFile is set even if nothing used it before; it may create
        // the file just before deleting it.
        recordFile.delete();
    }
    
    private static void deleteResultLOG() {
        initResult();
        resultFile.delete();
    }

    public static String getFilePath() {
        // Ensures the folder and record file exist before returning the path.
        initRecord();
        return recordFile.getPath();
    }

    /**
     * Page count from the last READ command, or -1 if that file was too large.
     */
    public static int getPages() {
        return pages;
    }

    public static int getCurrPage() {
        return currPage;
    }

    public static String getRootPath() {
        return rootPath;
    }
}
