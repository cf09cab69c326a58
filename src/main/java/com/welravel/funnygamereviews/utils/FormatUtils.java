/*
 * String helpers for review rows and shared text: play time, dates, shortening user ids, and
 * converting the review's square-bracket tags to HTML.
 */
package com.welravel.funnygamereviews.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
    /**
     * Under an hour shows whole minutes; otherwise it shows hours with one decimal and digit
     * grouping in the default locale. For example, 45 gives "Played 45 minutes" and 150 gives
     * "Played 2.5 hours".
     */
    public static String formatUserPlayTime(int totalMinutes) {
        if (totalMinutes < 60) {
            return String.format("Played %d minutes", totalMinutes);
        } else {
            return String.format("Played %,.1f hours", (float)totalMinutes / 60);
        }
    }

    /**
     * Expects milliseconds. It formats in the default locale and time zone, and any exception
     * yields an empty string.
     */
    public static String getDateFromTimeStamp(long timestamp) {
        try {

            return new SimpleDateFormat("d MMM yyyy HH:mm").format(new Date(timestamp));
        }
        catch (Exception e){
            return "";
        }
    }

    /**
     * Newlines become line breaks and each listed bracket tag maps to its HTML tag; unlisted tags
     * stay as typed. "\r\n" is replaced before "\n" so that a Windows line ending gives one break
     * and not a stray carriage return. [*] opens a list item with no closing tag. Null text throws
     * NullPointerException.
     */
    public static String replaceHTMLTags(String text) {
        return text
                .replace("\r\n", "<br />")
                .replace("\n", "<br />")
                .replace("[b]", "<b>")
                .replace("[/b]", "</b>")
                .replace("[i]", "<i>")
                .replace("[/i]", "</i>")
                .replace("[table]", "<table>")
                .replace("[/table]", "</table>")
                .replace("[strong]", "<strong>")
                .replace("[/strong]", "</strong>")
                .replace("[list]", "<ul>")
                .replace("[/list]", "</ul>")
                .replace("[*]", "<li>")
                .replace("[tr]", "<tr>")
                .replace("[/tr]", "</tr>")
                .replace("[th]", "<th>")
                .replace("[/th]", "</th>")
                .replace("[td]", "<td>")
                .replace("[/td]", "</td>")
                .replace("[h1]", "<h1>")
                .replace("[/h1]", "</h1>")
                .replace("[h2]", "<h2>")
                .replace("[/h2]", "</h2>")
                .replace("[h3]", "<h3>")
                .replace("[/h3]", "</h3>")
                .replace("[h4]", "<h4>")
                .replace("[/h4]", "</h4>")
                .replace("[h5]", "<h5>")
                .replace("[/h5]", "</h5>")
                .replace("[h6]", "<h6>")
                .replace("[/h6]", "</h6>");
    }

    /**
     * Keeps only the last five characters, e.g. a 17-digit id shows its final 5 digits. Shorter
     * names pass through unchanged, and null becomes an empty string.
     */
    public static String formatUserName(String userName) {
        if (userName == null) {
            return "";
        }

        if (userName.length() > 5) {
            return userName.substring(userName.length() -5);
        } else {
            return userName;
        }
    }
}
