/*
 * Reads and writes short text files by path, and uses the write helper to set a flashlight
 * brightness node under /sys.
 */
package com.torreza.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class SysfsFile {

	
	/**
	 * Returns false on any I/O error, FileNotFoundException included; closing the BufferedWriter
	 * also flushes the content and closes the FileWriter.
	 */
	private static boolean writeFile(String path, String content) {
		try {
			File file = new File(path);
			FileWriter writer = new FileWriter(file);
			try (BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
				bufferedWriter.write(content);
			}
		} catch(FileNotFoundException e) {
			return false;
		} catch(IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null both when the file cannot be read and when it is empty, because readLine
	 * returns null at end of stream.
	 */
	public static String readFirstLine(String path) {
		String content;
		try {
			File file = new File(path);
			FileReader reader = new FileReader(file);
			try (BufferedReader bufferedReader = new BufferedReader(reader)) {
				content = bufferedReader.readLine();
			}
		} catch(FileNotFoundException e) {
			return null;
		} catch(IOException e) {
			return null;
		}
		return content;
	}
	
	public final static void turnOnFlashlight()
	{
		// Writes 128 here and 0 in turnOffFlashlight; the boolean from writeFile is not checked.
		writeFile("/sys/devices/platform/flashlight.0/leds/flashlight/brightness", "128\n");
	}
	
	public final static void turnOffFlashlight()
	{
		writeFile("/sys/devices/platform/flashlight.0/leds/flashlight/brightness", "0\n");
	}
}
