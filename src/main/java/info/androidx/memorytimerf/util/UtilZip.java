package info.androidx.memorytimerf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * バックアップzipの確認と展開
 */
public class UtilZip {

	/**
	 * The top folder of the zip's entries when it is one of the names given, else "" (also for a
	 * file that is no zip, or whose entries lie under different folders).
	 */
	public static String unzipCheckFile(String zipFile, String... dirNames) throws IOException {
		String top = null;
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				String name = entry.getName();
				String first = name.contains("/") ? name.substring(0, name.indexOf('/')) : "";
				if (top == null) {
					top = first;
				} else if (!top.equals(first)) {
					return "";
				}
			}
		}
		for (String dirName : dirNames) {
			if (dirName.equals(top)) {
				return top;
			}
		}
		return "";
	}

	/** Extracts every entry of the zip below the folder toDir. */
	public static void unzipFile(String zipFile, String toDir) throws IOException {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(toDir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					byte[] buf = new byte[1024 * 4];
					int len;
					while ((len = zis.read(buf)) != -1) {
						os.write(buf, 0, len);
					}
				}
			}
		}
	}
}
