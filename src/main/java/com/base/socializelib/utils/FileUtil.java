package com.base.socializelib.utils;

import java.io.File;
import java.io.IOException;

public class FileUtil {


    /**
	 * 文件复制
	 * 
	 * @param srcFile
	 * @param desFile
	 */
	public static native void copyFile(File srcFile, File desFile)
			throws IOException;


	public static native void doCopyFile(File srcFile, File desFile) throws IOException;


	/**
	 * Writes data to fileName under savePath. compressFile relies on it to create temp.png.
	 */
	public static native void byteArray2File(byte[] data, String savePath, String fileName);
}
