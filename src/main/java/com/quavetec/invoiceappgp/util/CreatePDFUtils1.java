/*
 * Writes a list of string rows into an A4 PDF with iText. The file goes under an "invoice" folder
 * in FileUtils.getSdCardPath, and any file with the same name is replaced. Each row is added as
 * its own one-row table, with an index cell inserted at the front. The first row and the first
 * column use the grey title style. The method returns the written file's path.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 用itext生成表格pdf
 */
public class CreatePDFUtils1 {

    /**
     * 生成表格单元格
     *
     * @param text 文本内容
     * @param font 字体
     * @param minHeight 最小高度
     * @param isHorizontalCenter 是否水平居中
     * @param isVerticalCenter 是否上下居中
     * @return PdfPCell
     */
    private static PdfPCell mircoSoftFont(String text, Font font, int minHeight, boolean isHorizontalCenter,
                                          boolean isVerticalCenter) {
        // setUseAscender makes the cell measure from the font's ascender, so the text sits inside
        // the cell box.
        PdfPCell pdfPCell = new PdfPCell(new Phrase(text, font));
        pdfPCell.setMinimumHeight(minHeight);
        pdfPCell.setUseAscender(true);
        if (isHorizontalCenter) {
            pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        }
        if (isVerticalCenter) {
            pdfPCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        }
        return pdfPCell;
    }

    /**
     * 生成表格单元格
     *
     * @param text 文本内容
     * @param font 字体
     * @param minHeight 最小高度
     * @param isHorizontalCenter 是否水平居中
     * @param isVerticalCenter 是否上下居中
     * @param isTitle 是否是标题，标题会有灰色背景色
     * @return PdfPCell
     */
    private static PdfPCell mircoSoftFont(String text, Font font, int minHeight, boolean isHorizontalCenter,
                                          boolean isVerticalCenter, boolean isTitle) {
        // Same as the five-argument overload, plus a light grey background for title cells.
        PdfPCell pdfPCell = new PdfPCell(new Phrase(text, font));
        pdfPCell.setMinimumHeight(minHeight);
        pdfPCell.setUseAscender(true);
        if (isHorizontalCenter) {
            pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        }
        if (isVerticalCenter) {
            pdfPCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        }
        if (isTitle) {
            pdfPCell.setBackgroundColor(new BaseColor(217, 217, 217));
        }
        return pdfPCell;
    }

    /**
     * 创建pdf方法
     *
     * @param fileName 文件名称，只要文件名，格式自动生成。
     * @param list 数据列表
     * @throws Exception the Exception
     */
    public static String createHardwarePDF(Context context,String fileName, List<List<String>> list)
            throws Exception {
        // 存放在invoice文件夹下
        String path = FileUtils.getSdCardPath(context)+ File.separator+"invoice";
        File pdfDir = new File(path);
        if (!pdfDir.exists()) {// 如果目录不存在就新建一个
            pdfDir.mkdirs();
        }
        File pdfFile = new File(pdfDir, fileName + ".pdf");
        // The old file is deleted and recreated, so the writer starts from an empty file.
        if (pdfFile.exists()) {
            pdfFile.delete();// 删除存在的文件
        }
        pdfFile.createNewFile();// 创建新文件
        // 创建一个新文档，设置边框等属性。
        Document document = new Document(PageSize.A4, 20,
                20, 30, 30);
        // 获取PdfWriter实例来对文档操作
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile.getPath()));
        // 打开文档
        document.open();

        // 内置中文字体
        BaseFont bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
        // STSong-Light with UniGB-UCS2-H is one of iText's built-in CJK fonts. NOT_EMBEDDED leaves
        // the glyphs to the viewer.
        Font FontChinese = new Font(bfChinese, 10, Font.NORMAL);
        // 循环填写表格
        for (int i = 0; i < list.size(); i++) {
            List<String> rowList = list.get(i);
            // Mutates the caller's lists, so each row must support add(0, …). With four rows the
            // prefixes are "0", "1", "2" and " ". The column count is the row size after this
            // insert, so rows of different lengths produce tables of different widths.
            if (i != list.size() - 1) {
                rowList.add(0, i + "");
            } else {
                rowList.add(0, " ");
            }
            PdfPTable table = new PdfPTable(rowList.size());
            // 设置宽度为99%填充
            table.setWidthPercentage(99);
            for (int j = 0; j < rowList.size(); j++) {
                // The header row (i == 0) and the index column (j == 0) get the grey title
                // background. Every cell is at least 30 points high and centred.
                if (i == 0 || j == 0) {// 标题
                    table.addCell(mircoSoftFont(rowList.get(j), FontChinese, 30, true, true, true));
                } else {
                    table.addCell(mircoSoftFont(rowList.get(j), FontChinese, 30, true, true));
                }

            }

            document.add(table);
        }

        // 关闭文档
        document.close();
        // 关闭书写器
        writer.close();

        return pdfFile.getPath();
    }
}
