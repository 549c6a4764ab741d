package com.quavetec.invoiceappgp.view.listView;

import java.nio.charset.Charset;

/**
 * Turns Chinese characters into their pinyin initial, for the list index letters. GB2312's first
 * level characters (GBK codes 0xB0A1 to 0xD7F9) are ordered by pinyin, so the code of the first
 * character of each initial gives the ranges below. Every other character is kept unchanged.
 */
public class CharacterParser {
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
            0xD1B9, 0xD4D1, 0xD7FA};
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    private static final CharacterParser INSTANCE = new CharacterParser();
    private final Charset gbk = Charset.forName("GBK");

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char ch = chs.charAt(i);
            sb.append(ch < 0x80 ? ch : initial(ch));
        }
        return sb.toString();
    }

    private char initial(char ch) {
        byte[] b = String.valueOf(ch).getBytes(gbk);
        if (b.length == 2) {
            int code = (b[0] & 0xFF) << 8 | (b[1] & 0xFF);
            for (int i = 0; i < INITIALS.length(); i++) {
                if (code >= STARTS[i] && code < STARTS[i + 1]) {
                    return INITIALS.charAt(i);
                }
            }
        }
        return ch;
    }
}
