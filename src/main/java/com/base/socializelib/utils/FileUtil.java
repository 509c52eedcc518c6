/*
 * File helpers. copyFile checks the source and target and creates the target's parent, then
 * doCopyFile overwrites the target using java.nio Files.copy. byteArray2File creates a directory
 * and writes a byte array into a named file there.
 */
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
	public static void copyFile(File srcFile, File desFile)
			throws IOException {
		// Refuses a null or non-regular source, a null target, and copying a file onto an equal
		// path, each with an IOException.
		if (srcFile == null || !srcFile.isFile() || desFile == null || srcFile.equals(desFile)) {
			throw new IOException("cannot copy " + srcFile + " to " + desFile);
		}
		File parent = desFile.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		doCopyFile(srcFile, desFile);
	}


	public static void doCopyFile(File srcFile, File desFile) throws IOException {
		// REPLACE_EXISTING lets an existing target be overwritten; without it Files.copy would
		// throw FileAlreadyExistsException.
		java.nio.file.Files.copy(srcFile.toPath(), desFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}


	public static void byteArray2File(byte[] data, String savePath, String fileName) {
		if (data == null) {
			return;
		}
		File dir = new File(savePath);
		// The mkdirs result is ignored. If the directory cannot be made, opening the stream fails
		// into the catch below.
		dir.mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, fileName))) {
			out.write(data);
		} catch (IOException e) {
			// Nothing is written.
		}
	}
}
