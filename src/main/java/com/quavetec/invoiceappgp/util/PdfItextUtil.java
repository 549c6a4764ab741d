/*
 * Builds a PDF with iText. The constructor ties a PdfWriter to the output file and opens an A4
 * page with zero margins. Each add method appends an image or a paragraph in call order and
 * returns this, so calls can be chained. close finishes the document, and no add call may follow
 * it.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.codec.PngImage;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfItextUtil {

    /**
     * Zero margins on every side let content scaled to the page size reach the page edges.
     */
    private Document document = new Document(PageSize.A4, 0, 0, 0, 0);

    /**
     * The output file is opened here and a FileNotFoundException is thrown if it cannot be
     * created. The document is opened straight away, so add calls may follow at once.
     */
    public PdfItextUtil(String filename) throws FileNotFoundException, DocumentException {
        PdfWriter.getInstance(document, new FileOutputStream(filename));
        document.open();
    }

    /**
     * The isOpen check lets close be called more than once, and only the first call finishes the
     * document.
     */
    public void close(){
        if (document.isOpen()){
            document.close();
        }
    }
    public PdfItextUtil addImageToPdfCenterH(Context ctx, String filename, float x, float y) throws IOException, DocumentException {

        // An empty name, or one that begins with "http:", adds nothing and still returns this.
        if (ValueUtils.isStrNotEmpty(filename)) {
            if (!filename.startsWith("http:")) {
                //读取图片
                Image image = Image.getInstance(filename);

                // The later scaleToFit(x, y) sets the final size: the image is fitted inside an
                // x-by-y box with its aspect ratio kept, then centred.
                image.scaleToFit(new Rectangle(PageSize.A4));

                image.setAlignment(Image.ALIGN_CENTER);
                image.scaleToFit(x, y);
                document.add(image);
            }

        }


        return this;
    }

    public PdfItextUtil addImageToPdfCenterH(Context ctx, byte[] img, float x, float y) throws IOException, DocumentException {
        // A null byte array adds nothing. Otherwise the image is scaled and centred in the same
        // way as the file-name version.
        if (img != null) {


            //二进制数据转图片
            Image image = Image.getInstance(img);
            image.scaleToFit(new Rectangle(PageSize.A4));

            image.setAlignment(Image.ALIGN_CENTER);
            image.scaleToFit(x, y);
            document.add(image);
        }


        return this;
    }

    public PdfItextUtil addPngToPdf(InputStream is) throws DocumentException, IOException {

        // The PNG is added at its natural size and centred. The stream is read here but not
        // closed.
        Image img = PngImage.getImage(is);
        img.setAlignment(Image.ALIGN_CENTER);
        document.add(img);
        return this;
    }

    public PdfItextUtil addTextToPdf(String text) throws DocumentException {
        // Body text uses the 12-point normal weight of the same CJK font as titles.
        Paragraph paragraph = new Paragraph(text, setChineseFont());
        paragraph.setAlignment(7);
        document.add(paragraph);
        return this;
    }

    public PdfItextUtil addTitleToPdf(String text) {
        // Unlike addTextToPdf, a DocumentException here is printed and swallowed, so a chain of
        // calls continues past a failed title.
        try {
            Paragraph paragraph = new Paragraph(text, setChineseTiltleFont(18));
            paragraph.setAlignment(Paragraph.ALIGN_CENTER);

            document.add(paragraph);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        return this;
    }

    private Font setChineseFont() {
        return setChineseFont(12);
    }

    private Font setChineseFont(int size) {
        BaseFont bfChinese = null;
        try {
            // STSong-Light with the UniGB-UCS2-H encoding is a CJK font that is not embedded (the
            // false argument). On failure the trace is printed and null is returned.
            bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
            Font FontChinese = new Font(bfChinese, size, Font.NORMAL);
            return FontChinese;
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Font setChineseTiltleFont(int size) {
        BaseFont bfChinese = null;
        try {
            bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
            Font FontChinese = new Font(bfChinese, size, Font.BOLD);
            return FontChinese;
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
