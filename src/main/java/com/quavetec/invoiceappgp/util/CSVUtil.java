package com.quavetec.invoiceappgp.util;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 导出表格: writes report rows as a CSV file and shares exported files.
 */
public class CSVUtil {

    /**
     * Writes the rows (already comma-joined, header first) to <title>.csv in the same "invoice"
     * folder as the PDF exports, replacing an older file of that name. Returns the file's path,
     * or "" when it could not be written.
     */
    public static String exportCsv(Activity activity, String title, List<String> lines) {
        File dir = new File(FileUtils.getSdCardPath(activity) + File.separator + "invoice");
        dir.mkdirs();
        File file = new File(dir, title + ".csv");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                writer.write(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return file.getPath();
    }

    /**
     * Offers any file (CSV or PDF) to other apps through the share chooser.
     */
    public static void shareFile(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(activity, new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
